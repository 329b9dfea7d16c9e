/*
 * Caches API responses on disk, with an in-memory map from a request key to the file that holds
 * the response. cache() writes the JSON to a new numbered file under the app cache's "httpcache"
 * directory. It then takes the lock, swaps the file into the map and deletes the file the key held
 * before. hit() reads the mapped file's bytes under the same lock. Keys come from
 * getCacheKeyByUrl. Paged URLs are stored only for page 1, and hit never serves any URL that
 * carries "?page=".
 */
package com.app.model.net;

import android.text.TextUtils;

import com.app.model.protocol.CoreProtocol;
import com.app.util.FileUtil;
import com.app.util.LimitedAgeMemoryCache;
import com.app.util.MLog;
import com.app.util.WeexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 服务器缓存管理
 */

public class HttpCacheModel {

    /**
     * Guards cacheModes so that a lookup and the following replace, delete or read happen as one
     * step between cache() and hit().
     */
    private ReentrantLock reentrantLock = new ReentrantLock();
    private LimitedAgeMemoryCache<String> cacheModes;//缓存
    /**
     * Restarts at 0 whenever the singleton is created. If a file with the same name is still on
     * disk, objectSaveToFile refuses it and cache() skips that entry.
     */
    private int fileIndex = 0;
    private HttpCacheModel(){
        cacheModes = new LimitedAgeMemoryCache<>();
    }

    public static HttpCacheModel getInstance(){
        return HttpCacheModel.Instance.httpCacheModel;
    }

    /**
     * Only CoreProtocol data is cached. It supplies just the expiry, and the json string is what
     * goes to disk.
     */
    public <T> void cache( final String url, final  T data,final String json) {
            if(data instanceof CoreProtocol){
                CoreProtocol coreProtocol = (CoreProtocol)data;
                long expired_at = coreProtocol.getExpired_at();
                if(MLog.debug)MLog.i("apicache", "Expired_at: "+expired_at + " url:"+url);

                // expired_at is in seconds, and 0 means do not cache. It must also be at least one
                // second ahead: at now=1000s, expired_at=1000 fails because 1000 < 1001.
                if(expired_at == 0 || expired_at < System.currentTimeMillis()/1000+1){
                    return;
                }

                String newFile = getUniqueFileName();
                if(!objectSaveToFile(newFile, json))return;

                String key = getCacheKeyByUrl(url, false);
                if(TextUtils.isEmpty(key)){
                    MLog.i("apicache", "not hit");
                    return;
                }

                reentrantLock.lock();
                String oldFile = cacheModes.get(key);
                if(MLog.debug)MLog.i("apicache", "save key:"+key + " old file:"+oldFile + " new file:"+newFile);
                // Deleting the previous file keeps at most one file per key.
                if(!TextUtils.isEmpty(oldFile)){
                    FileUtil.deleteFile(oldFile);
                }

                cacheModes.put(key, newFile, expired_at);
                reentrantLock.unlock();

            }
    }

    public byte[] hit( final String url) {

        // hit=true makes every URL with "?page=" produce an empty key.
        String key = getCacheKeyByUrl(url,true);

        byte[] cache = null;

        reentrantLock.lock();
        String cacheFile = cacheModes.get(key);
        if(!TextUtils.isEmpty(cacheFile)){
            if(MLog.debug)MLog.i("apicache", "hit key= "+key + " file:"+cacheFile);
            // cache stays null when nothing is mapped for the key.
            cache = WeexUtil.loadLocalFileBytes(cacheFile);
        }
        reentrantLock.unlock();

        return cache;
    }

    public void deleteCacheDataDir(){
        String cacheDataDir = getCacheDataDir();
        if(TextUtils.isEmpty(cacheDataDir))return;
        FileUtil.deleteFilesByDirectory(cacheDataDir);
    }

    /**
     * synchronized so concurrent cache() calls get distinct names, such as .../httpcache/0.ch and
     * then 1.ch.
     */
    private synchronized String getUniqueFileName() {
        String name = getCacheDataDir() + "/"+fileIndex + ".ch";
        fileIndex++;
        return name;
    }

    /**
     * Returns false for empty content, for a file that already exists, when creation fails, or
     * when writing throws.
     */
    private  boolean objectSaveToFile( String fileName, String content){
        if(TextUtils.isEmpty(content)){
            return false;
        }

        File file = new File(fileName);
        if(file.exists())return false;
        boolean ret = false;

        try{
            if(!file.createNewFile()){
                return false;
            }
            FileOutputStream fs = new FileOutputStream(file);
            OutputStreamWriter ow = new OutputStreamWriter(fs, StandardCharsets.UTF_8);
            ow.write(content);
            ow.flush();
            ow.close();
            ret = true;

        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * Returns "" when the app has no cache path. Otherwise the directory is made on every call.
     */
    private String getCacheDataDir(){
        String appCacheDir = FileUtil.getCachePath();
        if(TextUtils.isEmpty(appCacheDir)){
            return "";
        }
        String dir = appCacheDir+ File.separator+"httpcache";
        FileUtil.makeDir(dir);
        return dir;
    }

    private String getCacheKeyByUrl(String url, boolean hit){
        if(TextUtils.isEmpty(url))return "";

        //过滤掉page=1之外的
        int pagePos = url.indexOf("?page=");
        if(pagePos > 0){
            int end = url.indexOf("&", pagePos);
            if(end == -1){
                end = url.length();
            }
            // The page value runs from after "?page=" to the next "&" or the end of the URL. Any
            // value other than "1" yields "", which means no caching.
            if(!url.substring(pagePos + "?page=".length(), end).equals("1"))return "";
            if(hit){
                MLog.e("apicache","first page");
                return "";
            }
        }

        //去掉协议和域名，路径部分作为key
        int pos = url.indexOf("/",7);
        if(pos >= 0){
            url = url.substring(pos);
        }

        int netParamPos = url.indexOf("&net=");
        if(netParamPos == -1){
            netParamPos = url.indexOf("?net=");
        }

        // Cuts the net parameter and everything after it, so keys don't depend on it.
        if(netParamPos > 0){
            url = url.substring(0, netParamPos);
        }

        return url;

    }


    /**
     * The holder class creates the instance on first use, and JVM class initialization makes that
     * creation thread-safe.
     */
    private static class Instance {
        public static HttpCacheModel httpCacheModel = new HttpCacheModel();
    }

}
