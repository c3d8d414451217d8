// Stand-in for ShareSDK's CommentFilter (not served here): the rules a comment must pass (a comment
// is rejected when any item's onFilter answers true); the stand-in comment page takes no comments,
// so the items are not kept.
package cn.sharesdk.socialization;

public class CommentFilter {
    public interface FilterItem {
        int getFilterCode();

        boolean onFilter(String comment);
    }

    private CommentFilter() {
    }

    public static class Builder {
        public Builder append(FilterItem item) {
            return this;
        }

        public CommentFilter build() {
            return new CommentFilter();
        }
    }
}
