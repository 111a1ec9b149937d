package com.ralrodor.tatoomaker.boys.girls.stickerView_New;

/**
 * Only the type of TattooImageView's stickerView field, which is never set to anything but null.
 */
public class StickerView {
}
