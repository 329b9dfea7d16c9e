/*
 * Loads emoticon definitions from an XML file and their images, reading from the default plugin's
 * directory when PluginLoader reports one and from the app's assets otherwise. loadEmoticons turns
 * each Emoticon element into an Emoticon object, getEmoticonMap indexes them by key in a static
 * map, and loadBitmap resolves image paths against the basePath that loadEmoticons last set. I/O
 * and parse errors are printed and the caller gets an empty list or a null bitmap instead of an
 * exception.
 */
package com.braletia.chatinput.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braletia.chatinput.model.Emoticon;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EmoticonLoader {
    /**
     * Static cache shared by all callers; once it has entries it is returned without reloading.
     */
    private static Map<String, Emoticon> emoticonMap;
    private static List<Emoticon> emoticonList;
    private static String basePath = "";

    /**
     * 获取以表情键为key的表情映射
     *
     * @param context
     * @return
     */
    public static Map<String, Emoticon> getEmoticonMap(Context context) {
        // An empty map counts as not loaded, so a file with no emoticons is read again on each
        // call.
        if (null != emoticonMap && emoticonMap.size() > 0) {
            return emoticonMap;
        }
        emoticonMap = new HashMap<>();
        List<Emoticon> emoticonList = loadEmoticons(context, "");
        for (Emoticon emoticon : emoticonList) {
            // Keys repeated in the file keep the last entry.
            emoticonMap.put(emoticon.getKey(), emoticon);
        }
        return emoticonMap;
    }

    /**
     * 加载表情配置文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static List<Emoticon> loadEmoticons(Context context, String fileName) {
        if (null != emoticonList && emoticonList.size() > 0) {
            return emoticonList;
        }
        // The plugin lookup decides both the base directory and whether files or assets are read.
        PluginB pluginB = PluginLoader.getInstance().getDefaultPlugin();
        if(pluginB==null){
            basePath = "file:///android_asset";
        }else {
            basePath = pluginB.getFilePath();
        }
        String path = basePath + "/" + fileName;
        List<Emoticon> list = new ArrayList<>();
        try {
            InputStream inputStream;
            if(pluginB!=null){
                File file=new File(path);
                // A missing plugin file returns an empty list without falling back to the assets.
                if(!file.exists()){
                    return list;
                }
                inputStream=new FileInputStream(file);
            }else {
                inputStream = context.getAssets().open(fileName);
            }
            DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
            // Entity references in the file are not expanded.
            instance.setExpandEntityReferences(false);
            DocumentBuilder builder = instance.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            inputStream.close();
            Element root = document.getDocumentElement();
            // Matches Emoticon elements at any depth under the root in document order, so the list
            // keeps file order.
            NodeList emoList = root.getElementsByTagName("Emoticon");
            for (int i = 0; i < emoList.getLength(); i++) {
                Element emoticonNode = (Element) emoList.item(i);
                String text = emoticonNode.getAttribute("");
                String tag = emoticonNode.getAttribute("Tag");
                String icon = emoticonNode.getAttribute("File");
                Emoticon emo = new Emoticon(text, tag, "" + icon);
                list.add(emo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static Bitmap loadBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream;
            PluginB pluginB = PluginLoader.getInstance().getDefaultPlugin();
            if(pluginB!=null){
                 // Uses the basePath from the most recent loadEmoticons call.
                 String filePath = basePath+ "/" + path;
                 File file=new File(filePath);
                if(!file.exists()){
                    return null;
                }
                inputStream=new FileInputStream(file);
            }else {
                inputStream = context.getAssets().open(path);
            }
            // decodeStream returns null for data it cannot decode, which callers treat like a
            // missing image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
