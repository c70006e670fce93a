package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.Term;

import java.util.ArrayList;

import z3.StringOnlyDefault;

/**
 * One creator serves many parcel shapes. The type value picks both the decoder in createFromParcel
 * and the array class in newArray, so the two switches must map every type number to the same
 * class. Any type outside 0 to 28 falls to the default branch, which decodes a single string
 * field.
 */
public final class SwitchingParcelCreator implements Parcelable.Creator {

    /**
     * This is fixed at construction, so a creator instance only ever decodes one shape.
     */
    public final int type;

    public SwitchingParcelCreator(int type) {
        this.type = type;
    }

    // Each field header carries the field id in its low 16 bits.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every branch follows one pattern. readHeader gives the end offset of this object, and
        // fields are read in whatever order they arrive until the position reaches that end. A
        // field that never arrives keeps its default of null, 0 or false. A field that arrives
        // twice keeps the last value read. Unknown ids go to skipField, so extra fields are passed
        // over rather than read into the wrong variable.
        switch (type) {
            case 0: {
                // The loop is bounded by this object's end offset rather than by the parcel's
                // size. Data after this object in the same parcel is therefore left for the
                // caller.
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only the low 16 bits count. A header of 0x00080003 gives field 3, and
                    // 0x00000003 gives the same id.
                    int field = 65535 & header;
                    // This shape has no field 1, so an id of 1 is skipped like any unknown id.
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            text = c3.ParcelReader.readString(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                // The loop only stops once the position is at or past end. This call gets the same
                // end offset, so the final position can be checked against it.
                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedString(value, text);
            }

            case 1: {
                int end = c3.ParcelReader.readHeader(parcel);
                DataItemParcel item = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            // A nested object is decoded by its own creator. Changing that class's
                            // layout changes what this shape accepts.
                            item = (DataItemParcel) c3.ParcelReader.readParcelable(parcel, header, DataItemParcel.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedParcelable(value, item);
            }

            case 2: {
                int end = c3.ParcelReader.readHeader(parcel);
                ArrayList list = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            // The list elements use the DataItemParcel layout, the same one the
                            // single item in type 1 uses.
                            list = c3.ParcelReader.readTypedList(parcel, header, DataItemParcel.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedList(value, list);
            }

            case 3: {
                int end = c3.ParcelReader.readHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            descriptor = (ParcelFileDescriptor) c3.ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new FileDescriptorParcel(value, descriptor);
            }

            case 4: {
                int end = c3.ParcelReader.readHeader(parcel);
                NodeInfo node = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            // NodeInfo is also built directly by type 12, so this field nests that
                            // four-field layout.
                            node = (NodeInfo) c3.ParcelReader.readParcelable(parcel, header, NodeInfo.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedNode(value, node);
            }

            case 5: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            text = c3.ParcelReader.readString(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedText(value, text);
            }

            // This has the same field layout as type 19 but builds a different class. Only the
            // type number tells them apart.
            case 6: {
                int end = c3.ParcelReader.readHeader(parcel);
                byte[] bytes = null;
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                // The byte array has the highest id here, yet it is the first
                                // constructor argument.
                                bytes = c3.ParcelReader.readByteArray(header, parcel);
                            }
                        } else {
                            // Field 2 fills second and field 1 fills first. The ids fix the
                            // meaning, not the order the fields arrive in.
                            second = c3.ParcelReader.readInt(header, parcel);
                        }
                    } else {
                        first = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new ByteArrayParcel(bytes, first, second);
            }

            case 7: {
                int end = c3.ParcelReader.readHeader(parcel);
                int value = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            flag = c3.ParcelReader.readBoolean(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedFlag(value, flag);
            }

            case 8: {
                int end = c3.ParcelReader.readHeader(parcel);
                ArrayList list = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            list = c3.ParcelReader.readTypedList(parcel, header, Term.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedParcelList(value, list);
            }

            // Field 1 is the string and fields 2 and 3 are ints. StringIntPairData is also nested
            // by types 25 and 26, so a change here changes those shapes too.
            case 9: {
                int end = c3.ParcelReader.readHeader(parcel);
                int first = 0;
                String text = null;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                second = c3.ParcelReader.readInt(header, parcel);
                            }
                        } else {
                            first = c3.ParcelReader.readInt(header, parcel);
                        }
                    } else {
                        text = c3.ParcelReader.readString(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new StringIntPairData(text, first, second);
            }

            // Field 1 is not read. Ids 2 to 5 map in order onto the constructor arguments.
            case 10: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                String secondText = null;
                int value = 0;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    c3.ParcelReader.skipField(header, parcel);
                                } else {
                                    secondText = c3.ParcelReader.readString(header, parcel);
                                }
                            } else {
                                bytes = c3.ParcelReader.readByteArray(header, parcel);
                            }
                        } else {
                            text = c3.ParcelReader.readString(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new MessageEventParcel(value, text, bytes, secondText);
            }

            // This shape starts at field 1 with a string and has no int field.
            case 11: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                DataHolder holder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            // The DataHolder is taken whole from the nested parcelable. An absent
                            // field 2 leaves it null.
                            holder = (DataHolder) c3.ParcelReader.readParcelable(parcel, header, DataHolder.CREATOR);
                        }
                    } else {
                        text = c3.ParcelReader.readString(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new DataHolderParcel(text, holder);
            }

            // This is the layout NodeInfo fields nested in type 4 are read with. Strings are
            // fields 2 and 3, the int is 4 and the flag is 5.
            case 12: {
                int end = c3.ParcelReader.readHeader(parcel);
                int value = 0;
                String text = null;
                String secondText = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    c3.ParcelReader.skipField(header, parcel);
                                } else {
                                    flag = c3.ParcelReader.readBoolean(header, parcel);
                                }
                            } else {
                                value = c3.ParcelReader.readInt(header, parcel);
                            }
                        } else {
                            secondText = c3.ParcelReader.readString(header, parcel);
                        }
                    } else {
                        text = c3.ParcelReader.readString(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new NodeInfo(text, secondText, value, flag);
            }

            case 13: {
                int end = c3.ParcelReader.readHeader(parcel);
                ParcelDescriptor descriptor = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            descriptor = (ParcelDescriptor) c3.ParcelReader.readParcelable(parcel, header, ParcelDescriptor.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedPayload(value, descriptor);
            }

            // The long has the highest id, 4, but comes first in the constructor. The two strings
            // follow in id order, field 2 then field 3.
            case 14: {
                int end = c3.ParcelReader.readHeader(parcel);
                long longValue = 0L;
                String text = null;
                String secondText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                // readLong fills a 64-bit value. An absent field leaves 0L.
                                longValue = c3.ParcelReader.readLong(header, parcel);
                            }
                        } else {
                            secondText = c3.ParcelReader.readString(header, parcel);
                        }
                    } else {
                        text = c3.ParcelReader.readString(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new LongStringPairData(longValue, text, secondText);
            }

            case 15: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            text = c3.ParcelReader.readString(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IntStringTagData(value, text);
            }

            case 16: {
                int end = c3.ParcelReader.readHeader(parcel);
                ParcelRecord record = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            record = (ParcelRecord) c3.ParcelReader.readParcelable(parcel, header, ParcelRecord.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new DataEventParcel(value, record);
            }

            // Type 17 and type 21 read the same single int at field 2 but build different classes.
            // Moving a creator between the two numbers changes the result type without any read
            // failing.
            case 17: {
                int end = c3.ParcelReader.readHeader(parcel);
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 2) {
                        value = c3.ParcelReader.readInt(header, parcel);
                    } else {
                        c3.ParcelReader.skipField(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IntOnlyData(value);
            }

            // This layout matches the default branch, a string at field 1. Only the type number
            // decides which class comes back.
            case 18: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 1) {
                        text = c3.ParcelReader.readString(header, parcel);
                    } else {
                        c3.ParcelReader.skipField(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new StringOnlyDataItemData(text);
            }

            // The field layout is identical to type 6. Keep the two in step only if both classes
            // must share a wire format.
            case 19: {
                int end = c3.ParcelReader.readHeader(parcel);
                byte[] bytes = null;
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                bytes = c3.ParcelReader.readByteArray(header, parcel);
                            }
                        } else {
                            second = c3.ParcelReader.readInt(header, parcel);
                        }
                    } else {
                        first = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new ByteArrayIntPairTwoData(bytes, first, second);
            }

            // Field 1 is not read, so an int written there is skipped and first stays 0.
            case 20: {
                int end = c3.ParcelReader.readHeader(parcel);
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            second = c3.ParcelReader.readInt(header, parcel);
                        }
                    } else {
                        first = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IntPairData(first, second);
            }

            case 21: {
                int end = c3.ParcelReader.readHeader(parcel);
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 2) {
                        value = c3.ParcelReader.readInt(header, parcel);
                    } else {
                        c3.ParcelReader.skipField(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IndexedValue(value);
            }

            // The list elements use the LongStringPairData layout, the one type 14 decodes.
            case 22: {
                int end = c3.ParcelReader.readHeader(parcel);
                ArrayList list = null;
                long longValue = 0L;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                // The list is field 4 but the last constructor argument. The int
                                // at field 2 and the long at field 3 come before it.
                                list = c3.ParcelReader.readTypedList(parcel, header, LongStringPairData.CREATOR);
                            }
                        } else {
                            longValue = c3.ParcelReader.readLong(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IntLongListData(value, longValue, list);
            }

            // Both numbers are single bytes read with readByte. A value outside the byte range
            // cannot arrive through these fields.
            case 23: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                byte first = 0;
                byte second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                text = c3.ParcelReader.readString(header, parcel);
                            }
                        } else {
                            // Field 3 fills the second byte even though it is declared after the
                            // first.
                            second = c3.ParcelReader.readByte(header, parcel);
                        }
                    } else {
                        first = c3.ParcelReader.readByte(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new ByteStringData(first, second, text);
            }

            // This shape uses ids 2 to 13. Field 1 and any id above 13 are skipped.
            case 24: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text1 = null;
                String text2 = null;
                String text3 = null;
                String text4 = null;
                String text5 = null;
                String text6 = null;
                String text7 = null;
                int value = 0;
                byte byte1 = 0;
                byte byte2 = 0;
                byte byte3 = 0;
                byte byte4 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // This uses a switch instead of nested ifs because of the field count. The
                    // rules are the same: the last duplicate wins and unknown ids are skipped.
                    switch (65535 & header) {
                        case 2:
                            value = c3.ParcelReader.readInt(header, parcel);
                            break;

                        case 3:
                            text1 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 4:
                            text2 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 5:
                            text3 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 6:
                            text4 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 7:
                            text5 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 8:
                            text6 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 9:
                            byte1 = c3.ParcelReader.readByte(header, parcel);
                            break;

                        case 10:
                            byte2 = c3.ParcelReader.readByte(header, parcel);
                            break;

                        case 11:
                            byte3 = c3.ParcelReader.readByte(header, parcel);
                            break;

                        case 12:
                            byte4 = c3.ParcelReader.readByte(header, parcel);
                            break;

                        // The seventh string is field 13, read after the four bytes at 9 to 12. It
                        // is also passed last, after those bytes.
                        case 13:
                            text7 = c3.ParcelReader.readString(header, parcel);
                            break;

                        default:
                            c3.ParcelReader.skipField(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                // The argument order follows the field ids. Adding a field in the middle of the id
                // range means inserting a constructor argument at the matching place.
                return new MultiStringData(value, text1, text2, text3, text4, text5, text6, byte1, byte2, byte3, byte4, text7);
            }

            // This shape nests two other layouts: StringIntPairData at field 3, as type 9 reads
            // it, and StringListBooleanData at field 7, as type 27 reads it. Its Float field can
            // be null.
            case 25: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text1 = null;
                String text2 = null;
                StringIntPairData pair = null;
                String text3 = null;
                String text4 = null;
                Float floatValue = null;
                StringListBooleanData listData = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (65535 & header) {
                        case 1:
                            text1 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 2:
                            text2 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 3:
                            pair = (StringIntPairData) c3.ParcelReader.readParcelable(parcel, header, StringIntPairData.CREATOR);
                            break;

                        case 4:
                            text3 = c3.ParcelReader.readString(header, parcel);
                            break;

                        case 5:
                            text4 = c3.ParcelReader.readString(header, parcel);
                            break;

                        // A boxed Float is used so that an absent field and a zero-size field both
                        // give null, which 0f could not express.
                        case 6: {
                            // A zero size marks a null Float.
                            int size = c3.ParcelReader.readSize(header, parcel);
                            if (size == 0) {
                                // A later zero-size duplicate resets the value to null even if an
                                // earlier field 6 set a number.
                                floatValue = null;
                                break;
                            }
                            // A non-zero size must be exactly 4 bytes, the width of one float,
                            // before readFloat consumes them.
                            c3.ParcelReader.checkSize(parcel, size, 4);
                            // The float is read straight from the parcel, so the position moves by
                            // the 4 bytes just checked.
                            floatValue = Float.valueOf(parcel.readFloat());
                            break;
                        }

                        case 7:
                            listData = (StringListBooleanData) c3.ParcelReader.readParcelable(parcel, header, StringListBooleanData.CREATOR);
                            break;

                        default:
                            c3.ParcelReader.skipField(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new StringFloatData(text1, text2, pair, text3, text4, floatValue, listData);
            }

            // The list elements use the StringFloatData layout from type 25, and field 3 uses the
            // StringIntPairData layout from type 9.
            case 26: {
                int end = c3.ParcelReader.readHeader(parcel);
                ArrayList list = null;
                int value = 0;
                StringIntPairData pair = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                c3.ParcelReader.skipField(header, parcel);
                            } else {
                                pair = (StringIntPairData) c3.ParcelReader.readParcelable(parcel, header, StringIntPairData.CREATOR);
                            }
                        } else {
                            list = c3.ParcelReader.readTypedList(parcel, header, StringFloatData.CREATOR);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IntListDataItemData(value, list, pair);
            }

            // The boolean is field 1 and the string list is field 2. The constructor takes the
            // list first.
            case 27: {
                int end = c3.ParcelReader.readHeader(parcel);
                ArrayList list = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            // An absent field 2 leaves the list null rather than empty.
                            list = c3.ParcelReader.readStringList(header, parcel);
                        }
                    } else {
                        flag = c3.ParcelReader.readBoolean(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new StringListBooleanData(list, flag);
            }

            // This has the same int-then-flag layout as type 7 but builds a different class.
            case 28: {
                int end = c3.ParcelReader.readHeader(parcel);
                int value = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            c3.ParcelReader.skipField(header, parcel);
                        } else {
                            flag = c3.ParcelReader.readBoolean(header, parcel);
                        }
                    } else {
                        value = c3.ParcelReader.readInt(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new IntBooleanTagData(value, flag);
            }

            // Every type number without its own case lands here, including negative numbers and
            // numbers above 28.
            default: {
                int end = c3.ParcelReader.readHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 1) {
                        text = c3.ParcelReader.readString(header, parcel);
                    } else {
                        c3.ParcelReader.skipField(header, parcel);
                    }
                }

                c3.ParcelReader.checkEnd(end, parcel);
                return new StringOnlyDefault(text);
            }
        }
    }

    /**
     * This must return an array of the class createFromParcel builds for the same type. Storing an
     * object of another class into the returned array throws ArrayStoreException. A negative size
     * throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new IndexedString[size];
            case 1:
                return new IndexedParcelable[size];
            case 2:
                return new IndexedList[size];
            case 3:
                return new FileDescriptorParcel[size];
            case 4:
                return new IndexedNode[size];
            case 5:
                return new IndexedText[size];
            case 6:
                return new ByteArrayParcel[size];
            case 7:
                return new IndexedFlag[size];
            case 8:
                return new IndexedParcelList[size];
            case 9:
                return new StringIntPairData[size];
            case 10:
                return new MessageEventParcel[size];
            case 11:
                return new DataHolderParcel[size];
            case 12:
                return new NodeInfo[size];
            case 13:
                return new IndexedPayload[size];
            case 14:
                return new LongStringPairData[size];
            case 15:
                return new IntStringTagData[size];
            case 16:
                return new DataEventParcel[size];
            case 17:
                return new IntOnlyData[size];
            case 18:
                return new StringOnlyDataItemData[size];
            case 19:
                return new ByteArrayIntPairTwoData[size];
            case 20:
                return new IntPairData[size];
            case 21:
                return new IndexedValue[size];
            case 22:
                return new IntLongListData[size];
            case 23:
                return new ByteStringData[size];
            case 24:
                return new MultiStringData[size];
            case 25:
                return new StringFloatData[size];
            case 26:
                return new IntListDataItemData[size];
            case 27:
                return new StringListBooleanData[size];
            case 28:
                return new IntBooleanTagData[size];
            // This matches the default decoder, so an unlisted type gives StringOnlyDefault
            // objects and arrays alike.
            default:
                return new StringOnlyDefault[size];
        }
    }
}
