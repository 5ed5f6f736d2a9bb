/*
 * Two dialog layouts, each with an int code that NormalBaseDialog compares when choosing which
 * buttons to show.
 */
package android.zerosmart.com.zeroblelight.dialog;

public enum DialogTypeEnum {
    DIALOG_TYPE_SURE_CANCEL(1), DIALOG_TYPE_OK(2);

    private final int value;

    private DialogTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
