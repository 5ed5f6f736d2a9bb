/*
 * RenameDialog puts one text field into the base dialog's content frame. getInput returns whatever
 * has been typed there.
 */
package android.zerosmart.com.zeroblelight.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.zerosmart.com.zeroblelight.R;

/**
 * Description:重命名对话框
 */
public class RenameDialog extends NormalBaseDialog {
    private LinearLayout llContent;
    private EditText etNewName;

    public RenameDialog(Context context, DialogTypeEnum dialogTypeEnum) {
        super(context, dialogTypeEnum);
        llContent = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_rename_content_layout, null);
        etNewName = llContent.findViewById(R.id.et_new_name);
        fillContent(llContent);
    }

    public String getInput(){
        // This returns the field's current text, which is empty if nothing was typed. It can be
        // read after the dialog is dismissed.
        return etNewName.getText().toString();
    }
}
