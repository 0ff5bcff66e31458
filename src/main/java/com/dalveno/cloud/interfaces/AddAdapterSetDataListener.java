/*
 * Callback interface through which a newly produced list of maps is handed to a listener.
 */
package com.dalveno.cloud.interfaces;

import java.util.List;
import java.util.Map;

public interface AddAdapterSetDataListener {
    void getNewDataNotify(List<Map> list);
}
