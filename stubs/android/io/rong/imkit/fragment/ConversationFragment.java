// Plain stand-in for RongCloud IMKit 4's ConversationFragment (a chat service that can't be had
// here): reads the conversation from its activity's address and shows the plugin buttons that the
// registered extension modules give for its type.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class ConversationFragment extends Fragment {
    /**
     * Unlike IMKit's fragment, this stub shows no message list and no text input, only the title
     * from the address and one button per plugin.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Uri uri = requireActivity().getIntent().getData();
        Conversation.ConversationType type = Conversation.ConversationType.NONE;
        TextView title = new TextView(getContext());
        if (uri != null && uri.getLastPathSegment() != null) {
            type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
            title.setText(uri.getQueryParameter("title"));
        }
        root.addView(title);
        RongExtension extension = new RongExtension(getContext());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(getContext());
                button.setText(plugin.obtainTitle(getContext()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                button.setOnClickListener(v -> plugin.onClick(this, extension));
                extension.addView(button);
            }
        }
        root.addView(extension);
        return root;
    }
}
