package com.app.util;

import com.app.model.CoreConst;

/**
 * The app's constants (log tags, preference keys, broadcast actions) under the name the util and UI
 * code uses; the values are those of CoreConst.
 */
public class Const extends CoreConst {
}
