/*
 * One-method callback that receives a Context when a custom view is tapped.
 */
package com.obrevo.ocau_mobile_verification_android.service;

import android.content.Context;

public interface CustomViewInterface {

    void onClick(Context context);
}
