/*
 * NormalBaseDialog builds a dialog with a title, a content frame and either a sure/cancel pair or
 * a single OK button, chosen by DialogTypeEnum. Each button dismisses the dialog first and then
 * calls the matching method on the registered OnDialogClickListener. Subclasses add their own
 * views through fillContent and can override onClick while still calling it for the base buttons.
 */
package android.zerosmart.com.zeroblelight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 基础对话框类
 */
public class NormalBaseDialog extends Dialog implements View.OnClickListener {

    /**
     * This must be set before any base button is clicked, because onClick calls it without a null
     * check.
     */
    private OnDialogClickListener onDialogClickListener;
    protected Button btSure;
    protected TextView tvTitleText;
    protected FrameLayout dialogContent;
    protected Button btCancel;
    protected Button btOK;
    private View viewLine;

    public NormalBaseDialog(Context context, DialogTypeEnum dialogTypeEnum) {
        super(context, R.style.normalBaseDialogStyle);
        // setContentView has to come before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.normal_base_dialog);
        tvTitleText = findViewById(R.id.tv_dialog_title);
        dialogContent = findViewById(R.id.dialog_content);
        btSure = findViewById(R.id.bt_dialog_sure);
        btCancel = findViewById(R.id.bt_dialog_cancel);
        btOK = findViewById(R.id.bt_dialog_ok);
        viewLine = findViewById(R.id.bt_dialog_line);
        btSure.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btOK.setOnClickListener(this);
        // The types are compared by their int value. Any other value leaves the buttons as the
        // layout declares them.
        if (DialogTypeEnum.DIALOG_TYPE_SURE_CANCEL.getValue() == dialogTypeEnum.getValue()) {
            btSure.setVisibility(View.VISIBLE);
            btCancel.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            btOK.setVisibility(View.GONE);
        } else if (DialogTypeEnum.DIALOG_TYPE_OK.getValue() == dialogTypeEnum.getValue()) {
            btSure.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            btOK.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a listener can open another dialog
        // without this one still showing.
        switch (v.getId()) {
            case R.id.bt_dialog_ok:
                dismiss();
                onDialogClickListener.onOk();
                break;
            case R.id.bt_dialog_sure:
                dismiss();
                onDialogClickListener.onSure();
                break;
            case R.id.bt_dialog_cancel:
                dismiss();
                onDialogClickListener.onCancel();
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    /**
     * 设置确定按钮文字资源id
     *
     * @param resId 资源id
     */
    public void setDialogSure(int resId) {
        // This sets the same button as setConfirmText.
        btSure.setText(resId);
    }

    /**
     * 设置取消按钮文字资源id
     *
     * @param resId 资源id
     */
    public void setDialogCancel(int resId) {
        btCancel.setText(resId);
    }

    /**
     * 设置ok按钮文字资源id
     *
     * @param resId 资源id
     */
    public void setDialogOk(int resId) {
        // This sets the same button as setOkText.
        btOK.setText(resId);
    }

    /**
     * 设置标题文字资源id
     * @param resId
     */
    public void setTitleText(int resId) {
        tvTitleText.setText(resId);
    }

    /**
     * 设置ok按钮文字资源id
     * @param resId
     */
    public void setOkText(int resId) {
        btOK.setText(resId);
    }

    /**
     * 设置cancel按钮文字资源id
     * @param resId
     */
    public void setCancelText(int resId){
        btCancel.setText(resId);
    }

    /**
     * 设置confirm按钮文字资源id
     *
     * @param resId
     */
    public void setConfirmText(int resId) {
        btSure.setText(resId);
    }

    /**
     * 填充内容
     *
     * @param content
     */
    public void fillContent(View content) {
        // Each call adds another child to the frame, so calling it twice shows both views.
        dialogContent.setVisibility(View.VISIBLE);
        dialogContent.addView(content);
    }

    /**
     * 自定义按钮监听器
     */
    public interface OnDialogClickListener {
        void onSure();

        void onCancel();

        void onOk();
    }
}
