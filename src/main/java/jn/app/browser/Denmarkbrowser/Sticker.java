package jn.app.browser.Denmarkbrowser;

// SKELETON: temporary, replaced by the real class
public abstract class Sticker {
}
