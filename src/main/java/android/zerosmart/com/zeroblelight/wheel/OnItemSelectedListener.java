package android.zerosmart.com.zeroblelight.wheel;

/**
 * Called with the index of the item the wheel has settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
