/*
 * Callback that receives a list of loaded items of any element type.
 */
package app.ads;

import java.util.List;

public interface ListResultCallback {
    void onItemsLoaded(List<?> items);
}
