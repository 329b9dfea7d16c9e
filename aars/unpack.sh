#!/bin/sh
# Unpacks each AAR that maven-dependency-plugin copied to target/aar/<set>/:
# its res/ to target/res/<name>/res (for aapt), its classes.jar to target/classes-<set>/<name>.jar (merged by the pom).
set -e
cd "$(dirname "$0")/target"
for set in main test; do
  mkdir -p "classes-$set"
  for aar in aar/$set/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "unpacked/$name" && mkdir -p "unpacked/$name"
    (cd "unpacked/$name" && jar xf "../../$aar")
    if [ -f "unpacked/$name/classes.jar" ]; then cp "unpacked/$name/classes.jar" "classes-$set/$name.jar"; fi
    if [ "$set" = main ] && [ -d "unpacked/$name/res" ] && [ -n "$(ls "unpacked/$name/res")" ]; then
      mkdir -p "res/$name" && rm -rf "res/$name/res" && cp -r "unpacked/$name/res" "res/$name/"
      # aapt 1 reads a bare <id name="…"/> only in its long form
      find "res/$name/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
  done
done
