// Stand-in for the controller's plug-in API (not served by any registry): a dropdown on a node's
// screen. Like a page's select element, new items select the first one, and an item that is not in
// the list leaves the selection as it is. Each selection, the program's own included, raises the
// select event.
package com.ur.urcap.api.ui.component;

import java.util.ArrayList;
import java.util.List;

public class SelectDropDownList extends UIComponent {
    private List<Object> items = new ArrayList<>();
    private int selectedIndex = -1;
    private Runnable onSelect = () -> { };

    public void setOnSelect(Runnable onSelect) {
        this.onSelect = onSelect;
    }

    public void setItems(List<?> newItems) {
        items = new ArrayList<Object>(newItems);
        selectedIndex = items.isEmpty() ? -1 : 0;
        if (selectedIndex == 0) {
            onSelect.run();
        }
    }

    public List<Object> getItems() {
        return items;
    }

    public void selectItem(Object item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
            onSelect.run();
        }
    }

    public Object getSelectedItem() {
        return selectedIndex < 0 ? null : items.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
