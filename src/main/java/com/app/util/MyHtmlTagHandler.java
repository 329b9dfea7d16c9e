/*
 * Styles the text inside a custom HTML tag while Html.fromHtml builds its output. An opening tag
 * pushes a Start holding the current output length and the raw size and color attribute texts, and
 * the matching closing tag pops it and covers the text written since with a ForegroundColorSpan
 * and an AbsoluteSizeSpan. The stack lets tags nest, each closing tag pairing with the latest open
 * one. The attributes are fetched by reflection on the parser, because the tag handler callback is
 * not given them.
 */
package com.app.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lets Html.fromHtml style text with a custom tag carrying "size" and "color" attributes, e.g.
 * {@code <myfont size='18dp' color="#FFFA3D">5</myfont>}. Size may be given in dp, sp or px (a bare
 * number is px); color in any form Color.parseColor accepts.
 */
public class MyHtmlTagHandler implements Html.TagHandler {
    private final String tagName;
    /**
     * Open tags still waiting for their closing tag, the most recent on top.
     */
    private final Deque<Start> starts = new ArrayDeque<>();

    public MyHtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names match regardless of case; any other tag is left untouched.
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            Attributes attributes = readAttributes(xmlReader);
            String size = attributes == null ? null : attributes.getValue("size");
            String color = attributes == null ? null : attributes.getValue("color");
            // The output length at this point is where the tag's text will begin.
            starts.push(new Start(output.length(), size, color));
        } else if (!starts.isEmpty()) {
            Start start = starts.pop();
            int end = output.length();
            // Nothing was written between the tags, so no span is set.
            if (end <= start.position) {
                return;
            }
            if (start.color != null) {
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(start.color.trim())),
                            start.position, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException ignored) {
                    // unknown colour: the text keeps its colour
                }
            }
            AbsoluteSizeSpan sizeSpan = sizeSpan(start.size);
            if (sizeSpan != null) {
                output.setSpan(sizeSpan, start.position, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static AbsoluteSizeSpan sizeSpan(String size) {
        if (size == null) {
            return null;
        }
        // Every letter is stripped before parsing, so "18dp" gives 18 and "18px" also gives 18,
        // taken as plain pixels.
        String value = size.trim().toLowerCase();
        try {
            if (value.endsWith("dp") || value.endsWith("dip")) {
                // The true flag makes AbsoluteSizeSpan read the number as dp, so the platform
                // scales it; "12.5dp" rounds to 13.
                return new AbsoluteSizeSpan(Math.round(Float.parseFloat(value.replaceAll("[a-z]", ""))), true);
            }
            if (value.endsWith("sp")) {
                // sp is turned into pixels here through ScreenUtil.spToPx, which uses the app's
                // display metrics.
                return new AbsoluteSizeSpan(ScreenUtil.spToPx(Float.parseFloat(value.replaceAll("[a-z]", ""))), false);
            }
            return new AbsoluteSizeSpan(Math.round(Float.parseFloat(value.replaceAll("[a-z]", ""))), false);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The attributes of the element being opened. Html.TagHandler does not pass them, so they are
     * read from the parser's current element.
     */
    private static Attributes readAttributes(XMLReader xmlReader) {
        try {
            // Reads the reader's private fields by name; if they are absent, the exception or a
            // null result gives no attributes and the text keeps its style.
            Object element = field(xmlReader, "theNewElement");
            Object attributes = element == null ? null : field(element, "theAtts");
            return attributes instanceof Attributes ? (Attributes) attributes : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses because the field may be declared in a parent of the runtime
        // class.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static class Start {
        final int position;
        final String size;
        final String color;

        Start(int position, String size, String color) {
            this.position = position;
            this.size = size;
            this.color = color;
        }
    }
}
