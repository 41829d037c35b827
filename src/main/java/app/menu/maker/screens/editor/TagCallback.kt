/*
 * Receives the adapter position of a tapped tag from TagAdapter; TagsListener implements it.
 */
package app.menu.maker.screens.editor

interface TagCallback {
    fun onTagClicked(position: Int)
}
