package com.app.model.form;

import java.io.Serializable;

/**
 * Base of every parameter object handed from one screen to the next (stored in an intent extra,
 * hence Serializable) and of every server response (CoreProtocol extends it).
 */
public class Form implements Serializable {
    /**
     * Kept at 1; changing it makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
}
