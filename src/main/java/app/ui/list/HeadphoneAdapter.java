/*
 * Shows headphones in a list adapter after removing entries whose id repeats an earlier one;
 * because headphones is the caller's own list, that removal changes the caller's data too. Each
 * row shows brand and model, appends the amplifier when one is set, and dims entries whose profile
 * names another device. Row 0 hides its brand. A position past the end yields a placeholder row.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.music.DeviceUtils;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.sharedlib.views.LedFontTextView;

import java.util.ArrayList;
import java.util.List;

public final class HeadphoneAdapter extends BaseAdapter {
    private final List<Headphone> headphones;
    private final Context context;

    public HeadphoneAdapter(Context c, ArrayList toAdapt) {
        // The same list object the caller passed, not a copy, so removals below are visible to the
        // caller.
        headphones = toAdapt;
        context = c;
        ArrayList<Headphone> hps = new ArrayList<>();
        ArrayList<Headphone> duplicates = new ArrayList<>();
        hps.addAll(headphones);
        // Iterates over a copy so the original list can be changed afterwards.
        for (int j = 0; j < hps.size(); j++) {
            Headphone headphone = hps.get(j);
            // Counts entries before position j with the same id; the nested scan does n(n-1)/2
            // comparisons in all, e.g. 4950 for 100 entries.
            int i = 0;

            // Only the entries before this one are counted, so the first copy of an id stays.
            for (Headphone hp : hps.subList(0, j)) {
                if (hp.id.equals(headphone.id)) {
                    ++i;
                }
            }

            // Every entry whose id occurs earlier in the list is collected. For example, ids
            // [a, b, a] collect the second a entry.
            if (i > 0) {
                duplicates.add(headphone);

            }
        }

        for (Headphone toRemove : duplicates) {
            // List.remove(Object) deletes the first element equal to toRemove, so which copy goes
            // depends on how Headphone defines equals.
            headphones.remove(toRemove);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return headphones.size();
    }

    @Override
    public Object getItem(int position) {
        return headphones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            Headphone hp = headphones.get(position);
            // A fresh row is inflated for every position and convertView is not reused, so colours
            // set for a dimmed row never leak to another.
            convertView = View.inflate(context, R.layout.item_headphone_two_line_text, null);
            LedFontTextView model = (LedFontTextView) convertView.findViewById(R.id.headphoneModel);
            LedFontTextView brand = (LedFontTextView) convertView.findViewById(R.id.headphoneBrand);
            // Row 0 hides its brand whatever it holds; other rows hide it only when it is the
            // empty string.
            if (position == 0 || "".equals(hp.brand)) {
                brand.setVisibility(View.GONE);
            } else {
                brand.setVisibility(View.VISIBLE);
                brand.setText(hp.brand);
            }

            // With no amplifier the bare model is shown; otherwise e.g. model "X" and amplifier
            // "Y" give "X", the driven_by text and "Y", joined by spaces.
            if (hp.amplifier == null || hp.amplifier.equals("")) {
                if ("".equals(hp.model)) {
                    model.setVisibility(View.GONE);
                } else {
                    model.setVisibility(View.VISIBLE);
                    model.setText(hp.model);
                }
            } else {
                String amp_name = hp.model + " " + context.getString(R.string.driven_by) + " " + hp.amplifier;
                if (amp_name == "") {
                    model.setVisibility(View.GONE);
                } else {
                    model.setVisibility(View.VISIBLE);
                    model.setText(amp_name);
                }
            }

            if (hp.profile != null) {
                //if current device hasnt been set
                try {
                    // Fills in and keeps the current device name on the item itself, so a profile
                    // with no name is from then on treated as this device's and is not dimmed
                    // below.
                    if (hp.profile.profileName == null) {
                        hp.profile.profileName = DeviceUtils.getDeviceName();
                    }
                } catch (NullPointerException e) {
                }

                // dim entries whose profile belongs to another device
                try {
                    if (!hp.profile.profileName.equals(DeviceUtils.getDeviceName())) {
                        model.setTextColor(context.getResources().getColor(R.color.colorLowAlpha));
                        brand.setTextColor(context.getResources().getColor(R.color.colorLowAlpha));
                    }
                } catch (NullPointerException e) {
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Placeholder row for an out-of-range position, with literal "MODEL" and "BRAND" in
            // ledWhite.
            convertView = View.inflate(context, R.layout.item_headphone_two_line_text, null);
            TextView model = (LedFontTextView) convertView.findViewById(R.id.headphoneModel);
            TextView brand = (LedFontTextView) convertView.findViewById(R.id.headphoneBrand);
            model.setText("MODEL");
            brand.setText("BRAND");
            model.setTextColor(context.getResources().getColor(R.color.ledWhite));
            brand.setTextColor(context.getResources().getColor(R.color.ledWhite));
        }

        return convertView;
    }
}
