package cn.brilelix.statecouncil.util;

/**
 * Text size of the web pages; the ordinal is kept in Prefs.fontSize().
 */
public enum FontSize {
    SMALL("Small", 85), NORMAL("Normal", 100), LARGE("Large", 120), XLARGE("Extra large", 140);

    private final String text;
    private final int zoom;

    FontSize(String text, int zoom) {
        this.text = text;
        this.zoom = zoom;
    }

    public FontSize next() {
        return values()[(ordinal() + 1) % values().length];
    }

    // WebSettings text zoom
    public int getZoom() {
        return zoom;
    }

    @Override
    public String toString() {
        return text;
    }
}
