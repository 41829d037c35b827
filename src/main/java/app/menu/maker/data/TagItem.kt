package app.menu.maker.data

/** A category shown as a tag in the item editor. */
class TagItem(@JvmField val name: String, @JvmField var selected: Boolean)
