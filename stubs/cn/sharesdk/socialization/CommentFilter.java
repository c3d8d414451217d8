// Stand-in for ShareSDK's CommentFilter (not served here): the rules a comment must pass; a comment
// is rejected when any item's onFilter answers true.
package cn.sharesdk.socialization;

import java.util.ArrayList;
import java.util.List;

public class CommentFilter {
    public interface FilterItem {
        int getFilterCode();

        boolean onFilter(String comment);
    }

    private final List<FilterItem> items;

    private CommentFilter(List<FilterItem> items) {
        this.items = items;
    }

    public static class Builder {
        private final List<FilterItem> items = new ArrayList<>();

        public Builder append(FilterItem item) {
            items.add(item);
            return this;
        }

        public CommentFilter build() {
            return new CommentFilter(new ArrayList<>(items));
        }
    }
}
