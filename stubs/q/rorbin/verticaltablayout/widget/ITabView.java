/* Stand-in for VerticalTabLayout's ITabView: holds the per-tab title, icon and badge types. Icons
   and badges are only types here (the app gives none). */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    class TabTitle {
        private int colorSelected = 0xFFFF4081, colorNormal = 0xFF757575, textSize = 16;
        private String content = "";

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        /** In sp. */
        public int getTextSize() {
            return textSize;
        }

        public String getContent() {
            return content;
        }

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextSize(int sp) {
                title.textSize = sp;
                return this;
            }

            public Builder setTextColor(int selected, int normal) {
                title.colorSelected = selected;
                title.colorNormal = normal;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }

    /**
     * Empty in this stub, unlike the library, whose TabIcon and TabBadge carry builders for icon
     * and badge settings.
     */
    class TabIcon {
    }

    class TabBadge {
    }
}
