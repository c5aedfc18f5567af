/*
 * Builds a full-width list dialog anchored to the top of the window from an account tree.
 * setListView turns the bean into a Gson JSON tree and walks it recursively, filling the ids and
 * names lists and the adapter's indented labels in the same order, so one row position indexes all
 * three. A tap dismisses the dialog first and then passes the listener the id and plain name at
 * that position. With no listener set, a tap only closes the dialog.
 */
package com.ww.adas.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ww.adas.bean.AccountStoresBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog at the top of the screen listing the account's stores (sub-accounts), each indented by
 * its depth in the account tree. Tapping one reports its account id and name and closes.
 */
public class VehicleAreaDialog extends Dialog {

    public interface ConfirmStoreListener {
        void confirmSubSotre(int accountId, String storeName);
    }

    /**
     * Kept parallel to names and to the adapter rows: position i in each describes the same
     * account node.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private ConfirmStoreListener listener;

    public VehicleAreaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // The adapter starts on its own empty list so clear and add can change it later; its rows
        // carry the indent, while names does not.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The listener receives the name without the leading spaces shown in the row.
                    listener.confirmSubSotre(ids.get(position), names.get(position));
                }
            }
        });
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnConfirmStoreListener(ConfirmStoreListener listener) {
        this.listener = listener;
    }

    /** Lists every account node of the tree: an object with an id and a name. */
    public void setListView(AccountStoresBean bean) {
        // All three collections are cleared together so positions stay aligned when the list is
        // set again.
        ids.clear();
        names.clear();
        adapter.clear();
        // Converting the bean to a JSON tree lets collect find accounts by key name at any nesting
        // level.
        collect(new Gson().toJsonTree(bean), 0);
        adapter.notifyDataSetChanged();
    }

    private void collect(JsonElement element, int depth) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collect(child, depth);
            }
        } else if (element.isJsonObject()) {
            JsonObject node = element.getAsJsonObject();
            // "id" takes precedence over "accountId", and "name" over "userName"; a node counts as
            // an account only if both resolve to primitives.
            JsonElement id = node.has("id") ? node.get("id") : node.get("accountId");
            JsonElement name = node.has("name") ? node.get("name") : node.get("userName");
            boolean isAccount = id != null && id.isJsonPrimitive() && name != null && name.isJsonPrimitive();
            if (isAccount) {
                ids.add(id.getAsInt());
                names.add(name.getAsString());
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < depth; i++) {
                    row.append("    ");
                }
                adapter.add(row.append(name.getAsString()).toString());
            }
            for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
                // Depth grows only below an account node, so wrapping objects and arrays add no
                // indent; an account A holding a list of accounts B shows A flush left and each B
                // after four spaces. Primitive children, including the id and name themselves, are
                // ignored by collect.
                collect(entry.getValue(), isAccount ? depth + 1 : depth);
            }
        }
    }
}
