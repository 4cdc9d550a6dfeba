/*
 * Asks the user to accept or refuse the privacy terms in a dialog that cannot be cancelled or
 * closed by touching outside it. setUiBeforeShow turns the two bracketed titles inside a string
 * resource into clickable spans. Tapping one opens an AgreementDialog showing the user agreement
 * or the privacy policy, replacing any agreement dialog still showing. The accept and refuse
 * buttons dismiss this dialog and then report true or false to the PrivacyCallback passed to the
 * constructor. The constructor's context also initializes Utils.
 */
package com.elbeto.sdk.union.plugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbeto.sdk.union.plugin.PrivacyCallback;
import com.elbeto.sdk.union.plugin.framework.BounceBottomEnter;
import com.elbeto.sdk.union.plugin.framework.ZoomOutExit;
import com.elbeto.sdk.union.plugin.utils.ResUtil;
import com.elbeto.sdk.union.plugin.utils.Utils;

public class XLPrivacyDialog extends BaseDialog<XLPrivacyDialog> implements View.OnClickListener {

    private Button refuseBtn;
    private Button acceptBtn;

    private TextView txtTv;

    private SpannableStringBuilder spannable;
    /**
     * Must not be null: onClick calls it without a check.
     */
    private PrivacyCallback mPrivacyCallback;

    private ConfirmDialog confirmDialog;

    // 协议弹窗
    private AgreementDialog agreementDialog;

    public XLPrivacyDialog(Context context, PrivacyCallback callback) {
        super(context, false);
        mPrivacyCallback = callback;
        Utils.init(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("channel_privacy_dialog", mContext), null);
        refuseBtn = view.findViewById(ResUtil.getID("refuse_btn", mContext));
        acceptBtn = view.findViewById(ResUtil.getID("accept_btn", mContext));
        txtTv = view.findViewById(ResUtil.getID("tv_agree_txt",mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // Both markers must appear in the string resource; only the first occurrence of each
        // becomes a link.
        String user_agreement = "《用户协议》";
        String privacy_policy = "《隐私政策》";

        final String privacyTxt = mContext.getResources().getString(ResUtil.getStringID("channel_user_start_agreement_txt2", mContext));

        spannable = new SpannableStringBuilder(privacyTxt);

        // Each span remembers which document it opens, so one class serves both links.
        class AgreeClickSpan extends ClickableSpan {
            private boolean isUserAgree;

            public AgreeClickSpan(boolean isUserAgree) {
                this.isUserAgree = isUserAgree;
            }

            @Override
            public void onClick(View widget) {
                showAgreementDialog(isUserAgree);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call keeps the default link styling, such as the underline, while the
                // color is overridden.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#63B9FD"));
            }
        }

        // The span runs from the marker's first index to that index plus its length, covering the
        // brackets too; for example, a six-character marker found at index 10 spans 10 to 16.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        spannable.setSpan(new AgreeClickSpan(true), privacyTxt.indexOf(user_agreement), privacyTxt.indexOf(user_agreement) + user_agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AgreeClickSpan(false), privacyTxt.indexOf(privacy_policy), privacyTxt.indexOf(privacy_policy) + privacy_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan; the transparent
        // highlight hides the press background on the link.
        txtTv.setMovementMethod(LinkMovementMethod.getInstance());
        txtTv.setHighlightColor(Color.TRANSPARENT);
        txtTv.setText(spannable);

        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes before the callback, so the callback runs with this dialog already closed.
        if (v.getId() == refuseBtn.getId()) {
            dismiss();
            mPrivacyCallback.agreePrivacy(false);
        } else if (v.getId() == acceptBtn.getId()) {
            dismiss();
            mPrivacyCallback.agreePrivacy(true);
        }
    }

    /**
     * 退出确认弹窗，继续则重新显示隐私弹窗
     */
    private void showConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setContentText(mContext.getResources().getString(ResUtil.getStringID("channel_exit_confirm_content", mContext)))
                .setCancelText(mContext.getResources().getString(ResUtil.getStringID("channel_cancel_auth", mContext)))
                .setConfirmText(mContext.getResources().getString(ResUtil.getStringID("channel_start_continue_game", mContext)))
                .setTitleText(mContext.getResources().getString(ResUtil.getStringID("channel_tips", mContext)))
                .setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                        System.exit(0);
                    }

                    @Override
                    public void onConfirm() {
                        show();
                    }
                })
                .showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true)
                .show();
    }

    /**
     * Any agreement dialog still showing is dismissed first, which destroys its web view holder. A
     * fresh one is then created for the chosen document, so at most one stays referenced.
     */
    protected void showAgreementDialog(boolean isUserAgree) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        agreementDialog = new AgreementDialog(mContext, isUserAgree);
        agreementDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true)
                .show();
    }


}
