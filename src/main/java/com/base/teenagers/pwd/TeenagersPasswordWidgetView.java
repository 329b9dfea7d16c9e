/*
 * Marker interface the password widget implements; its presenter's constructor takes this type.
 */
package com.base.teenagers.pwd;

public interface TeenagersPasswordWidgetView extends TeenagersPasswordView {

}
