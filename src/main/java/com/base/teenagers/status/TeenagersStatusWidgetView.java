/*
 * Marker interface the status widget implements; its presenter's constructor takes this type.
 */
package com.base.teenagers.status;

public interface TeenagersStatusWidgetView extends TeenagersStatusView {

}
