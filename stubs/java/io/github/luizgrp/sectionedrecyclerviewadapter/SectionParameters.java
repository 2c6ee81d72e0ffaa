// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
// (SectionedRecyclerViewAdapter, with the obfuscated builder names the app uses): the layouts of a
// section's header, items and footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * No loading, failed or empty layout can be set here, unlike the library's SectionParameters,
 * which carries those as well.
 */
public class SectionParameters {
    final Integer headerResourceId;
    final int itemResourceId;
    final Integer footerResourceId;

    private SectionParameters(Builder builder) {
        headerResourceId = builder.header;
        itemResourceId = builder.item;
        footerResourceId = builder.footer;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Integer header;
        private int item;
        private Integer footer;

        public Builder itemResourceId(int id) {
            item = id;
            return this;
        }

        public Builder headerResourceId(int id) {
            header = id;
            return this;
        }

        public Builder footerResourceId(int id) {
            footer = id;
            return this;
        }

        /** headerResourceId */
        public Builder o(int id) {
            return headerResourceId(id);
        }

        /** itemResourceId */
        public Builder p(int id) {
            return itemResourceId(id);
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
