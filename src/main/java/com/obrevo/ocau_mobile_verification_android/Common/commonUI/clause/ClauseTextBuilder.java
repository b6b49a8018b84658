/*
 * Builds the agreement sentence shown under the login button: a lead-in, the clauses joined by
 * list separators, then a closing phrase. The clauses are an optional carrier clause chosen by
 * code, followed by those added with addClause. Each clause's text is covered by a ClauseSpan that
 * sends its name and URL to the AuthView passed to buildContent, and that view also supplies the
 * bold and underline style. Setters and addClause must run before buildContent, which reads the
 * current state on each call.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.clause;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.AuthView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.ClauseInfo;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.ClauseSpan;

import java.util.ArrayList;
import java.util.List;

public class ClauseTextBuilder {

    private String operatorType;
    private String clauseBefore = "登录即同意";
    private String clauseEnd = "并授权获取本机号码";
    private boolean atTheEndForPrivacySymbol = false;
    private PrivacySymbol privacySymbol = new PrivacySymbol();
    /**
     * Added clauses are kept in insertion order, and duplicates are not removed.
     */
    private List<ClauseInfo> clauses = new ArrayList<>();

    /**
     * The pair of symbols wraps each clause's shown text; by default these are book-title marks.
     */
    public static class PrivacySymbol {
        private String before = "《";
        private String end = "》";

        public void setSymbols(String before, String end) {
            this.before = before;
            this.end = end;
        }

        public String getBefore() {
            return before;
        }

        public String getEnd() {
            return end;
        }
    }

    public ClauseTextBuilder(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setClauseBefore(String clauseBefore) {
        this.clauseBefore = clauseBefore;
    }

    public void setClauseEnd(String clauseEnd) {
        this.clauseEnd = clauseEnd;
    }

    /**
     * false (default): the separator sits between the clauses, 《A》、《B》和《C》.
     * true: the closing symbol goes at the very end of each piece, after its separator,
     * 《A、》《B和》《C》.
     */
    public void setAtTheEndForPrivacySymbol(boolean atTheEndForPrivacySymbol) {
        this.atTheEndForPrivacySymbol = atTheEndForPrivacySymbol;
    }

    public PrivacySymbol getPrivacySymbol() {
        return privacySymbol;
    }

    /**
     * Appends after any earlier clauses; the carrier clause is not stored here but is inserted
     * first at build time.
     */
    public void addClause(ClauseInfo clause) {
        clauses.add(clause);
    }

    /**
     * The carrier's own service clause comes first, then the added clauses in order. Each shown
     * name (the link text when one is given) is wrapped in the privacy symbols and is tappable.
     */
    public CharSequence buildContent(AuthView view) {
        List<ClauseInfo> all = new ArrayList<>();
        // Null for an unknown or null carrier code, in which case only the added clauses appear.
        ClauseInfo operatorClause = getOperatorClause();
        if (operatorClause != null) {
            all.add(operatorClause);
        }
        all.addAll(clauses);

        // With no clauses at all, the result is just the lead-in followed by the closing phrase.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(clauseBefore);
        for (int i = 0; i < all.size(); i++) {
            ClauseInfo clause = all.get(i);
            String separator = "";
            // The separator depends on position: each clause before the last two gets the
            // enumeration comma, the second-to-last gets the joining word, and the last gets none.
            // With three clauses, i=0 gets the comma, i=1 the joining word and i=2 nothing; with a
            // single clause, no separator is added.
            if (i < all.size() - 2) {
                separator = "、";
            } else if (i == all.size() - 2) {
                separator = "和";
            }
            // The span still reports the clause's name, not the link text, to the listener.
            String shown = TextUtils.isEmpty(clause.getLinkText()) ? clause.getName() : clause.getLinkText();

            int start = builder.length();
            // In this mode the separator sits inside the span, so tapping it also opens that
            // clause's page.
            if (atTheEndForPrivacySymbol) {
                builder.append(privacySymbol.getBefore()).append(shown).append(separator).append(privacySymbol.getEnd());
                builder.setSpan(new ClauseSpan(clause.getName(), clause.getUrl(), view, view),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Here the span covers only the symbols and the shown text; the separator is
                // appended after it as plain text.
                builder.append(privacySymbol.getBefore()).append(shown).append(privacySymbol.getEnd());
                // EXCLUSIVE_EXCLUSIVE keeps text appended right after the span, such as the
                // separator or the closing phrase, out of it.
                builder.setSpan(new ClauseSpan(clause.getName(), clause.getUrl(), view, view),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(separator);
            }
        }
        builder.append(clauseEnd);
        return builder;
    }

    /**
     * Each known carrier code maps to its own service clause, with a fixed name and page address
     * and no link text.
     */
    private ClauseInfo getOperatorClause() {
        if ("CMCC".equals(operatorType)) {
            return new ClauseInfo("中国移动认证服务条款", "https://wap.cmpassport.com/resources/html/contract.html", null);
        } else if ("CUC".equals(operatorType)) {
            return new ClauseInfo("联通统一认证服务条款", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true", null);
        } else if ("CTC".equals(operatorType)) {
            return new ClauseInfo("天翼账号服务与隐私协议", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true", null);
        }
        return null;
    }
}
