/*
 * Adapts a list of Equalization entries for a list view under one of three filter modes. ALL_EQS
 * reads the full list directly; DEFAULT_ONLY and CUSTOM_ONLY copy the matching entries (isUserBind
 * false or true) into visibleItems once in the constructor, and count, item and view lookups then
 * read that copy. Later changes to the full list do not reach visibleItems. Only the full-list
 * mode tints the user icon and appends each entry's parent name.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.sharedlib.views.LedFontTextView;

import java.util.ArrayList;
import java.util.List;

public final class EqualizationAdapter extends BaseAdapter {
    private final List<Equalization> items;
    private final Context context;
    private final FilterMode filterMode;
    /**
     * Stays empty in ALL_EQS mode, where every lookup reads items instead.
     */
    public ArrayList<Equalization> visibleItems;

    public EqualizationAdapter(List<Equalization> items, Context c, FilterMode filterMode) {
        this.items = items;
        this.context = c;
        this.filterMode = filterMode;
        visibleItems = new ArrayList<>();

        if (filterMode == FilterMode.DEFAULT_ONLY) {
            for (Equalization eq : items) {
                if (!eq.isUserBind) {
                    visibleItems.add(eq);
                }
            }
            // make sure the list starts with an empty entry
            if (visibleItems.isEmpty() || !visibleItems.get(0).name.equals("")) {
                Equalization placeholder = new Equalization();
                placeholder.name = "";
                visibleItems.add(0, placeholder);
            }
        } else if (filterMode == FilterMode.CUSTOM_ONLY) {
            // Custom mode adds no placeholder, so with no user entries getCount returns 0.
            for (Equalization eq : items) {
                if (eq.isUserBind) {
                    visibleItems.add(eq);
                }
            }
        }

    }

    @Override
    public int getCount() {
        // The count must match the list getItem and getView read, or positions past the end would
        // reach the catch in getView.
        if (filterMode.equals(FilterMode.ALL_EQS)) {
            return items.size();
        } else {
            return visibleItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (filterMode.equals(FilterMode.ALL_EQS)) {
            return items.get(position);
        } else {
            return visibleItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Equalization equalization;
        try {
            if (filterMode == FilterMode.ALL_EQS) {
                equalization = items.get(position);
                // A new row is inflated on every call and convertView is not reused, so no icon or
                // text from an earlier row carries over.
                convertView = View.inflate(context, R.layout.item_eachlined_text_line, null);
                LedFontTextView name = (LedFontTextView) convertView.findViewById(R.id.name);

                if (equalization.isUserBind) {
                    ImageView iv = (ImageView) convertView.findViewById(R.id.image);

                    iv.setImageResource(R.drawable.ic_baseline_person_24);
                    // The tint comes from the application's provider under "TEXT_COLOR", falling
                    // back to cpLedWhite, and SRC_ATOP recolours the icon's opaque pixels.
                    int customObjectColor = (Integer)((HeadphonesEqualizer)context.getApplicationContext()).getProvider().get("TEXT_COLOR", ContextCompat.getColor(context, R.color.cpLedWhite), Integer.class);
                    iv.setColorFilter(new PorterDuffColorFilter(customObjectColor, PorterDuff.Mode.SRC_ATOP));
                }
                String text = null;
                if (equalization.hasParent) {
                    // parent is an index into the full list, not visibleItems; for example name
                    // "Bass" with parent 2 named "Flat" shows "Bass(Flat)", with no space.
                    String parentOfCustomEq = items.get(equalization.parent).name;
                    text = equalization.name + "(" + parentOfCustomEq + ")";
                } else {
                    text = equalization.name;
                }
                name.setText(text);
            } else {
                equalization = visibleItems.get(position);
                convertView = View.inflate(context, R.layout.item_eachlined_text_line, null);
                LedFontTextView name = (LedFontTextView) convertView.findViewById(R.id.name);

                // Filtered modes show the plain icon without tint and the bare name without
                // parent.
                if (equalization.isUserBind) {
                    ImageView iv = (ImageView) convertView.findViewById(R.id.image);
                    iv.setImageResource(R.drawable.ic_baseline_person_24);
                }
                name.setText(equalization.name);
            }

        } catch (IndexOutOfBoundsException e) {
            // A bad position or parent index gives a blank inflated row instead of failing the
            // list.
            convertView = View.inflate(context, R.layout.item_eachlined_text_line, null);
        }

        return convertView;
    }



    public enum FilterMode{
        ALL_EQS,
        DEFAULT_ONLY,
        CUSTOM_ONLY
    }
}
