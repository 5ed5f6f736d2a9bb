/*
 * OptionDialog adds a delete row and a rename row to the base dialog. Delete closes it and calls
 * OnDeleteListener. Rename closes it and opens a RenameDialog with sure/cancel buttons. That
 * dialog's sure handler reads the typed text and passes it to OnRenameListener.
 */
package android.zerosmart.com.zeroblelight.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 选项内容对话框
 */
public class OptionDialog extends NormalBaseDialog {
    private LinearLayout llContent;

    private OnDeleteListener onDeleteListener;
    private OnRenameListener onRenameListener;

    public OptionDialog(Context context, DialogTypeEnum dialogTypeEnum) {
        super(context, dialogTypeEnum);
        llContent = (LinearLayout)  getLayoutInflater().inflate(R.layout.dialog_option_content_layout,null);
        // Both rows use this dialog as their click listener, so their taps arrive in the onClick
        // below.
        llContent.findViewById(R.id.tv_delete).setOnClickListener(this);
        llContent.findViewById(R.id.tv_rename).setOnClickListener(this);
        fillContent(llContent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first. Row ids match none of its cases and fall
        // through to this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_rename:
                dismiss();
                final RenameDialog renameDialog = new RenameDialog(getContext(),DialogTypeEnum.DIALOG_TYPE_SURE_CANCEL);
                renameDialog.setTitleText(R.string.rename_text);
                renameDialog.setConfirmText(R.string.confirm_text);
                renameDialog.setCancelText(R.string.cancel_text);
                renameDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onSure() {
                        // The text is read when sure is pressed, after the base class has already
                        // dismissed the rename dialog. It may be empty.
                        String input = renameDialog.getInput();
                        onRenameListener.rename(input);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {

                    }
                });
                renameDialog.show();
                break;
            case R.id.tv_delete:
                dismiss();
                // Both listeners must be set before the rows are tapped, as they are called
                // without a null check.
                onDeleteListener.delete();
                break;
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnRenameListener(OnRenameListener onRenameListener) {
        this.onRenameListener = onRenameListener;
    }

    //删除监听
    public interface OnDeleteListener {
        void delete();
    }

    //重命名监听
    public interface OnRenameListener {
        void rename(String newName);
    }
}
