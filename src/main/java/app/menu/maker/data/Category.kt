/*
 * A category row, keyed by id, that also travels between screens as a Parcelable, for example as
 * the editor's init_data extra.
 */
package app.menu.maker.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Category(@PrimaryKey @JvmField val id: String, @JvmField val name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            // Reads id then name, the order writeToParcel wrote them; !! fails on a null string.
            override fun createFromParcel(source: Parcel) = Category(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Category>(size)
        }
    }
}
