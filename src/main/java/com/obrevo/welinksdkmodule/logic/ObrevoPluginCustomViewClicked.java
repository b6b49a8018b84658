/*
 * Click handler for a custom auth-page widget: it stores the widget id and reports each click to
 * the manager that holds the customViewListener callback.
 */
package com.obrevo.welinksdkmodule.logic;

import android.content.Context;

import com.obrevo.ocau_mobile_verification_android.service.CustomViewInterface;

public class ObrevoPluginCustomViewClicked implements CustomViewInterface {

    private String widgetId;

    public ObrevoPluginCustomViewClicked(String id) {
        widgetId = id;
    }

    @Override
    public void onClick(Context context) {
        // A null id makes clicks no-ops.
        if(widgetId != null){
            ObrevoPluginWidgetClickEventManager.getSharedManager().clicked(widgetId);
        }
    }
}
