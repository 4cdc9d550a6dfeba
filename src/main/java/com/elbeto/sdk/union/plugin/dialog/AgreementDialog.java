/*
 * Shows either the user agreement or the privacy policy in an embedded web view inside a dialog
 * that cannot be cancelled by touching outside it. onCreateView inflates the layout and adds the
 * web view holder's view to the content area. setUiBeforeShow then wires the close control, sets
 * page scaling, and loads the URL and title chosen by isUserAgree. Closing, by the close control
 * or the back key, goes through dismiss, which also destroys the holder.
 */
package com.elbeto.sdk.union.plugin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbeto.sdk.union.plugin.utils.ResUtil;
import com.elbeto.sdk.union.plugin.utils.SDKConfig;
import com.elbeto.sdk.union.plugin.webView.SdkWebViewHolder;

public class AgreementDialog extends BaseDialog<AgreementDialog> implements View.OnClickListener {

    private RelativeLayout closeRl;
    private RelativeLayout contentRl;
    private TextView titleTv;

    private SdkWebViewHolder sdkWebViewHolder;
    /**
     * True selects the user agreement URL and title string; false selects the privacy policy ones.
     */
    private boolean isUserAgree;

    public AgreementDialog(Context context, boolean isUserAgree) {
        super(context, false);
        this.isUserAgree = isUserAgree;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("channel_agree_dialog", mContext), null);
        contentRl = view.findViewById(ResUtil.getID("agree_ll", mContext));
        closeRl = view.findViewById(ResUtil.getID("close_rl", mContext));
        titleTv = view.findViewById(ResUtil.getID("title_tv", mContext));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sdkWebViewHolder = new SdkWebViewHolder(mContext);
        // MATCH_PARENT in both directions lets the web view fill the whole content area.
        contentRl.addView(sdkWebViewHolder.getHolderView(), layoutParams);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        closeRl.setOnClickListener(this);

        if (sdkWebViewHolder != null) {
            // Relies on closeRl and titleTv having been set by onCreateView. Initial scale is a
            // percentage, so 200 renders the page at twice its size. Turning off wide viewport and
            // overview mode keeps the page from being zoomed out to fit the screen width.
            sdkWebViewHolder.getSdkWebView().setInitialScale(200);
            sdkWebViewHolder.getSdkWebView().getSettings().setUseWideViewPort(false);
            sdkWebViewHolder.getSdkWebView().getSettings().setLoadWithOverviewMode(false);
            sdkWebViewHolder.loadUrl(isUserAgree ? SDKConfig.getUserAgreementUrl() : SDKConfig.getPrivacyUrl());
            titleTv.setText(mContext.getResources().getText(ResUtil.getStringID(isUserAgree ? "channel_user_service_user_agreement" : "channel_user_service_privacy_policy", mContext)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeRl.getId()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The holder is destroyed after the dialog is dismissed, so the web view is released
        // whichever path closed the dialog.
        sdkWebViewHolder.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back routes to dismiss so the holder is destroyed too, even though the dialog is set
        // non-cancelable.
        dismiss();
    }
}
