// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter: a
// RecyclerView adapter that shows its sections one after another, each as header, items, footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every added section is counted and located, unlike the library, which skips sections that are
 * not visible; addSection here returns nothing, where the library's returns the section's tag.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Three view types per section (header, footer, item), where the library reserves six, adding
     * loading, failed and empty.
     */
    private static final int HEADER = 0, FOOTER = 1, ITEM = 2, TYPES = 3;
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public Section getSectionForPosition(int position) {
        return sections.get(locate(position)[0]);
    }

    /** 0 header, 1 footer, 2 item. */
    public int getSectionItemViewType(int position) {
        return locate(position)[1];
    }

    /** Section index, row kind and, for an item, its position in the section. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.parameters.headerResourceId != null) {
                    if (offset == 0) {
                        return new int[]{i, HEADER, 0};
                    }
                    offset--;
                }
                if (offset < section.getContentItemsTotal()) {
                    return new int[]{i, ITEM, offset};
                }
                return new int[]{i, FOOTER, 0};
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("position " + position + " is past the last section");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * TYPES + at[1];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / TYPES);
        int kind = viewType % TYPES;
        int layout = kind == HEADER ? section.parameters.headerResourceId
                : kind == FOOTER ? section.parameters.footerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return kind == HEADER ? section.getHeaderViewHolder(view)
                : kind == FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (at[1] == HEADER) {
            section.onBindHeaderViewHolder(holder);
        } else if (at[1] == FOOTER) {
            section.onBindFooterViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, at[2]);
        }
    }
}
