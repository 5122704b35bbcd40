package model;

/**
 * Gallery grid width. Stored by ordinal, so the order must stay.
 */
public enum GalleryWidth {
    TWO, THREE, FOUR
}
