/*
 * Custom button view that inflates its layout into itself when constructed. It exposes the title
 * label and image view from that layout, so callers set the text and icon directly.
 */
package com.obrevo.welinksdkmodule.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevo.welinksdkmodule.R;

public class PluginButton extends RelativeLayout {
    public PluginButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.obrevo_plugin_button, this);
    }

    public TextView getTitleLabel() {
        return findViewById(R.id.button_titlelabel);
    }

    public ImageView getImageView() {
        return findViewById(R.id.button_imageview);
    }
}
