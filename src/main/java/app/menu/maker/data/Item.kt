/*
 * A menu item row with integer prices, keyed by id, that also travels between screens as a
 * Parcelable.
 */
package app.menu.maker.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/** An item of the menu; a halfPrice of -1 means it has one price only. */
@Entity
class Item(
    @PrimaryKey @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val halfPrice: Int,
    @JvmField val fullPrice: Int
) : Parcelable {
    override fun describeContents() = 0

    /**
     * createFromParcel reads id, name, halfPrice and fullPrice in this same order, so the two must
     * change together; a half price of -1 is written as is.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(halfPrice)
        dest.writeInt(fullPrice)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(source: Parcel) =
                Item(source.readString()!!, source.readString()!!, source.readInt(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }
}
