/*
 * Adds a list of PluginB descriptors to the AuthVersion fields and passes them to the shared
 * PluginLoader instance when loadPlugins is called. setPlugins has to run first, or loadPlugins
 * has nothing to pass.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;

import java.util.List;

public class ClientConfigP extends AuthVersion {
    private List<PluginB> plugins;

    public void loadPlugins(){
        // A null or empty list returns early, so PluginLoader is only reached when there is at
        // least one plugin.
        if(plugins==null||plugins.size()==0)return;
        PluginLoader.getInstance().loadPlugins(plugins);
    }
    public List<PluginB> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginB> plugins) {
        this.plugins = plugins;
    }
}
