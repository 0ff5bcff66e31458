/*
 * Replaces the chat extension panel's stock image, file, voice call and video call plugins with
 * subclasses that show their own icons. getPluginModules takes the default list, strips those four
 * types, then appends the replacements. On each click, the two call plugins assign the shared
 * static userIds to the inherited allMembers field, so callers must fill userIds before the user
 * taps a call button.
 */
package com.dalveno.cloud.java.moudle;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dalveno.cloud.R;
import com.dalveno.cloud.util.MyLog;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    /**
     * Shared by every instance and read at click time by both call plugins; whatever it holds then
     * becomes allMembers.
     */
    public static ArrayList<String> userIds=new ArrayList<>();

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);

        // Removal goes through the iterator so the list can shrink while it is being walked;
        // calling remove on the list itself here would break the iteration.
        Iterator<IPluginModule> iterator = pluginModules.iterator();
        while(iterator.hasNext()){
            IPluginModule plugin = iterator.next();
            MyLog.e("MyExtensionModule","plugin:"+plugin);
            if(plugin instanceof AudioPlugin){
                iterator.remove();
            } else if(plugin instanceof VideoPlugin){
                iterator.remove();
            } else if (plugin instanceof ImagePlugin){
                iterator.remove();
            } else if (plugin instanceof FilePlugin){
                iterator.remove();
            }
        }

        // The replacements are added only after the loop, because each one is an instance of a
        // removed type and would otherwise be stripped too. They end up last, in image, file,
        // voice, video order.
        pluginModules.add(new MyImagePlugin());
        pluginModules.add(new MyFilePlugin());
        pluginModules.add(new MyAudioPlugin());

        pluginModules.add(new MyVideoPlugin());
        return pluginModules;
    }

    public class MyImagePlugin extends ImagePlugin{
        @Override
        public Drawable obtainDrawable(Context context) {
            return context.getResources().getDrawable(R.mipmap.icon_pic);
        }
    }

    public class MyFilePlugin extends FilePlugin{
        @Override
        public Drawable obtainDrawable(Context context) {
            return context.getResources().getDrawable(R.mipmap.icon_file);
        }
    }
    public class MyAudioPlugin extends AudioPlugin{
        private static final String TAG = "MyAudioPlugin";

        @Override
        public Drawable obtainDrawable(Context context) {
            return context.getResources().getDrawable(R.mipmap.icon_voice_call);
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            // Assigned before super.onClick so the call started there sees the current userIds
            // list.
            allMembers=userIds;
            super.onClick(currentFragment, extension);
        }
    }

    public class MyVideoPlugin extends VideoPlugin {

        @Override
        public Drawable obtainDrawable(Context context) {
            return context.getResources().getDrawable(R.mipmap.vedio_call);
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            allMembers=userIds;
            super.onClick(currentFragment, extension);
        }
    }

}
