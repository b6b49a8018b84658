/*
 * Callback for a tapped clause link, which also supplies the styling for the clause page that
 * opens.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.AggrementActivity;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.clause.ClauseWebConfig;

public interface AgreementClickListener {
    void onAgreementClick(String clauseName, String clauseUrl);

    ClauseWebConfig getWebConfig();
}
