// Stand-in for the wheel view library's IPickerViewData (brought by Android-PickerView): the text
// a picker row shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
