/*
 * Narrows the postcode list by a case-insensitive substring match on names. performFiltering
 * builds a new list from adapter.allPostcodes, on a worker thread under Android's Filter.
 * publishResults then copies that list into adapter.postcodes on the main thread and refreshes
 * every row.
 */
package app.adapters;

import android.widget.Filter;

import com.fendarex.gigatacos.entity.Postcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public final class PostcodeFilter extends Filter
{
    public final PostcodeAdapter adapter;

    public PostcodeFilter(PostcodeAdapter postcodeAdapter)
    {
        super();
        adapter = postcodeAdapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint)
    {
        // Both sides are lowercased with the French locale, so "PAR" matches the name "Paris".
        String filterPattern = constraint.toString().toLowerCase(Locale.FRANCE);
        ArrayList filteredList = new ArrayList<>();

        // An empty pattern returns the whole list, undoing any earlier narrowing.
        if (filterPattern.isEmpty())
        {
            filteredList.addAll(adapter.allPostcodes);
        }
        else
        {
            for (Postcode p : (ArrayList<Postcode>) adapter.allPostcodes)
            {
                if (p.getName().toLowerCase(Locale.FRANCE).contains(filterPattern))
                {
                    filteredList.add(p);
                }
            }
        }

        FilterResults results = new FilterResults();
        results.values = filteredList;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results)
    {
        adapter.postcodes.clear();
        adapter.postcodes.addAll((Collection) results.values);
        adapter.notifyDataSetChanged();
    }
}
