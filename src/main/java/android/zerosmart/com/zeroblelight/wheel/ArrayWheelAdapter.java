package android.zerosmart.com.zeroblelight.wheel;

import java.util.List;

/**
 * The wheel's items. The list is read as it is at each call, since its owner clears and refills it.
 */
public class ArrayWheelAdapter<T> {
    private List<T> items;

    /**
     * @param length the item count when the adapter is made; the count is read from the list
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
