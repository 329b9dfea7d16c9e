// Stand-in for the AndroidPicker library: only the members this app calls.
package cn.qqtheme.framework.entity;

/** A county of a city, as listed by the region API (id and name). */
public class County {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "County{id=" + id + ", name=" + name + "}";
    }
}
