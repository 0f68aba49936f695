/* Stand-in for JDAddressSelector's AddressSelector: a view (getView()) with a row of level tabs
   (province, city, county, street) over a list. Picking an item asks the provider for the next
   level; a street pick, or a level that comes back null or empty, reports the choice. A tab tap
   goes back to that level. */
package chihane.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike JDAddressSelector, whose view has a sliding indicator under the tabs and a progress bar
 * while a level loads, this stub has neither: the tabs only change colour, and the list keeps its
 * old rows until the provider answers.
 */
public class AddressSelector {
    private static final int SELECTED = 0xFFE53607, NORMAL = 0xFF333333;
    private final LinearLayout view;
    private final TextView[] tabs = new TextView[4];
    private final ListView listView;
    private final ArrayAdapter<Object> adapter;
    private final List<?>[] lists = new List<?>[4];
    private final Object[] picked = new Object[4];
    private AddressProvider provider;
    private OnAddressSelectedListener listener;
    private int level, request;

    public AddressSelector(Context context) {
        float d = context.getResources().getDisplayMetrics().density;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        view.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * d)));
        for (int i = 0; i < 4; i++) {
            final int l = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding((int) (12 * d), 0, (int) (12 * d), 0);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(l);
                }
            });
            row.addView(tabs[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        view.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(getItem(position) == picked[level] ? SELECTED : NORMAL);
                return tv;
            }
        };
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                pick(lists[level].get(position));
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * d)));
        updateTabs();
    }

    public View getView() {
        return view;
    }

    public void setAddressProvider(AddressProvider provider) {
        this.provider = provider;
        provider.provideProvinces(new Receiver<Province>(0, ++request));
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private class Receiver<T> implements AddressProvider.AddressReceiver<T> {
        final int l, r;

        Receiver(int level, int request) {
            l = level;
            r = request;
        }

        @Override
        public void send(List<T> data) {
            if (r != request) return;
            if (data == null || data.isEmpty()) {
                report();
                return;
            }
            lists[l] = new ArrayList<>(data);
            show(l);
        }
    }

    private void pick(Object item) {
        picked[level] = item;
        for (int i = level + 1; i < 4; i++) {
            picked[i] = null;
            lists[i] = null;
        }
        adapter.notifyDataSetChanged();
        updateTabs();
        int r = ++request;
        if (item instanceof Province) provider.provideCitiesWith(((Province) item).id, new Receiver<City>(1, r));
        else if (item instanceof City) provider.provideCountiesWith(((City) item).id, new Receiver<County>(2, r));
        else if (item instanceof County) provider.provideStreetsWith(((County) item).id, new Receiver<Street>(3, r));
        else report();
    }

    private void show(int l) {
        if (lists[l] == null) return;
        level = l;
        adapter.clear();
        adapter.addAll(lists[l]);
        listView.setSelection(Math.max(0, lists[l].indexOf(picked[l])));
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < 4; i++) {
            boolean reached = i == 0 || picked[i - 1] != null;
            tabs[i].setVisibility(reached ? View.VISIBLE : View.GONE);
            tabs[i].setText(picked[i] != null ? picked[i].toString() : "请选择");
            tabs[i].setTextColor(i == level ? SELECTED : NORMAL);
        }
    }

    private void report() {
        if (listener != null)
            listener.onAddressSelected((Province) picked[0], (City) picked[1], (County) picked[2], (Street) picked[3]);
    }
}
