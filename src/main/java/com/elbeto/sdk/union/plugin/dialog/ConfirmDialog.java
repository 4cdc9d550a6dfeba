/*
 * Builds a two-button confirmation dialog whose title, message and buttons start hidden and appear
 * only when given non-empty text. The text setters and setConfirmCallback return the dialog so
 * calls can be chained. setUiBeforeShow wires both buttons to onClick, which reports the choice to
 * the optional callback and then dismisses. Any part that never gets text stays hidden, so a
 * dialog with no button text set offers no button to close it.
 */
package com.elbeto.sdk.union.plugin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbeto.sdk.union.plugin.utils.ResUtil;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> implements View.OnClickListener {

    private TextView titleTv;
    private TextView contentTv;
    private Button cancelBtn;
    private Button confirmBtn;
    private ConfirmCallback confirmCallback;

    public ConfirmDialog(Context context) {
        super(context, false);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("channel_confirm_dialog", mContext), null);
        titleTv = view.findViewById(ResUtil.getID("title_tv", mContext));
        contentTv = view.findViewById(ResUtil.getID("content_tv",mContext));
        cancelBtn = view.findViewById(ResUtil.getID("cancel_btn",mContext));
        confirmBtn = view.findViewById(ResUtil.getID("confirm_btn",mContext));

        // Everything starts GONE, so only the parts later given text by the setters become
        // visible.
        titleTv.setVisibility(View.GONE);
        contentTv.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Listeners are attached here, after the buttons exist; a button with no text stays GONE
        // and cannot be tapped.
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, and a null callback still closes the dialog.
        if (v.getId() == cancelBtn.getId()){
            if (confirmCallback != null){
                confirmCallback.onCancel();
            }
            this.dismiss();
        }else if (v.getId() == confirmBtn.getId()){
            if (confirmCallback != null){
                confirmCallback.onConfirm();
            }
            this.dismiss();
        }
    }

    /**
     * Empty or null text leaves the title hidden. If the views are not yet inflated, the call does
     * nothing, so setters only take effect once onCreateView has run. The same rule holds for the
     * three setters below.
     */
    public ConfirmDialog setTitleText(CharSequence title){
        if (!TextUtils.isEmpty(title) && titleTv != null){
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setContentText(CharSequence content){
        if (!TextUtils.isEmpty(content) && contentTv != null){
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence cancelText){
        if (!TextUtils.isEmpty(cancelText) && cancelBtn != null){
            cancelBtn.setText(cancelText);
            cancelBtn.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence confirmText){
        if (!TextUtils.isEmpty(confirmText) && confirmBtn != null){
            confirmBtn.setText(confirmText);
            confirmBtn.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }

    /**
     * onCancel follows a tap on the cancel button and onConfirm a tap on the confirm button; both
     * run just before the dialog dismisses itself.
     */
    public interface ConfirmCallback{
        void onCancel();
        void onConfirm();
    }
}
