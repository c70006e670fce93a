/*
 * Builds value objects from SafeParcel-framed parcels and makes arrays of them, with the layout
 * picked by the int given at construction. createFromParcel switches on that int and reads one
 * framed object. It takes the object header, loops over field headers until the recorded end,
 * sends each field by its id into a local variable, checks that the position landed exactly on the
 * end, and then passes the locals to the constructor of the chosen class. newArray switches on the
 * same int, so the two methods must keep the same number-to-class mapping. Values 0 to 28 each
 * have their own branch; every other value, negative ones included, falls to a default layout with
 * a single string field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.Term;

import java.util.ArrayList;

import z3.StringOnlyDefault;

/**
 * Its only state is the final type, so one instance can read any number of parcels of its layout.
 * It is not generic, so both methods return Object and callers must cast to the class that matches
 * type.
 */
public final class SwitchingParcelCreator implements Parcelable.Creator {

    /**
     * Chooses both the field layout createFromParcel reads and the element class newArray builds.
     * Values 0 through 28 have their own layouts; any other value gets the default one-string
     * layout.
     */
    public final int type;

    /**
     * No range check is done, so an out-of-range type only shows up later as the default layout
     * being read.
     */
    public SwitchingParcelCreator(int type) {
        this.type = type;
    }

    // Each field header carries the field id in its low 16 bits.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every branch follows one pattern. validateObjectHeader gives the end offset of this
        // object, and fields are read in whatever order they arrive until the position reaches
        // that end. A field that never arrives keeps its default of null, 0 or false. A field that
        // arrives twice keeps the last value read. Unknown ids go to skipUnknownField, so extra
        // fields are passed over rather than read into the wrong variable.
        switch (type) {
            // Layout is field 2 int and field 3 string. Cases 5 and 15 read exactly this layout
            // but build different classes, so only the type value tells those three apart.
            case 0: {
                // This must run first because it consumes the object's own header and returns the
                // absolute end position that bounds the loop. Reading field headers before it
                // would treat the object header as a field.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                int value = 0;
                // The loop compares against an absolute position, so it stops as soon as a field's
                // payload reaches or passes end. A payload that passes end is not caught here but
                // by ensureAtEnd below.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // For example, header 0x00040002 masks to field 2. The upper half, 4, is the
                    // payload size that the SafeParcelReader readers use; an upper half of 0xFFFF
                    // means the size follows as a separate int.
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            // Skipping uses only the size in the header, so an unknown field of
                            // any type is stepped over without knowing what it holds.
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            text = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                // This throws SafeParcelReader.ParseException when the position is not exactly
                // end, for instance when the last field's payload ran past the object's declared
                // length.
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The argument order matches the id order, with the int from field 2 first and the
                // string from field 3 second.
                return new IndexedString(value, text);
            }

            // Layout is field 1 int and field 2 nested DataItemParcel. The ids start at 1 here,
            // while case 0 starts at 2.
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                DataItemParcel item = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // A zero-size field yields null. After the nested creator returns,
                            // createParcelable moves the position to the field's recorded end, so
                            // a nested read that stops early or late cannot shift the fields after
                            // it.
                            item = (DataItemParcel) SafeParcelReader.createParcelable(parcel, header, DataItemParcel.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedParcelable(value, item);
            }

            // Layout is field 1 int and field 2 list of DataItemParcel, the same element type that
            // case 1 reads as a single object.
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList list = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // A zero-size field gives a null list rather than an empty one. Each
                            // element is built by DataItemParcel.CREATOR, and the list is
                            // raw-typed here.
                            list = SafeParcelReader.createTypedList(parcel, header, DataItemParcel.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedList(value, list);
            }

            // Layout is field 2 int and field 3 platform ParcelFileDescriptor.
            case 3: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // Nothing in this method closes the descriptor; it is handed to
                            // FileDescriptorParcel as is, and it stays null when field 3 is absent
                            // or has zero size.
                            descriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FileDescriptorParcel(value, descriptor);
            }

            // Layout is field 2 int and field 3 nested NodeInfo. Case 12 builds NodeInfo directly,
            // but the nested value here is read through NodeInfo.CREATOR.
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                NodeInfo node = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // The cast is only as sound as NodeInfo.CREATOR returning a NodeInfo;
                            // the position is realigned to the field end after the nested read.
                            node = (NodeInfo) SafeParcelReader.createParcelable(parcel, header, NodeInfo.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedNode(value, node);
            }

            // Same layout as cases 0 and 15, int in field 2 and string in field 3; only the class
            // built differs.
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            text = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedText(value, text);
            }

            // Layout is field 1 int, field 2 int and field 3 byte array. Case 19 reads the
            // identical layout into another class.
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                // A zero-size field yields null rather than an empty array, so a
                                // stored empty array and an absent field are hard to tell apart
                                // downstream.
                                bytes = SafeParcelReader.createByteArray(parcel, header);
                            }
                        } else {
                            second = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        first = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // The argument order differs from the id order: the bytes from field 3 come first,
                // then field 1, then field 2.
                return new ByteArrayParcel(bytes, first, second);
            }

            // Layout is field 1 int and field 2 boolean, identical to case 28.
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int value = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // The boolean sits in a 4-byte slot. Any nonzero int reads as true,
                            // and a declared size other than 4 throws ParseException.
                            flag = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedFlag(value, flag);
            }

            // Layout is field 1 int and field 2 list of library Term objects.
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList list = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // Each element is read by Term.CREATOR, and a zero-size field yields a
                            // null list.
                            list = SafeParcelReader.createTypedList(parcel, header, Term.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedParcelList(value, list);
            }

            // Layout is field 1 string, field 2 int and field 3 int. This class also appears
            // nested in cases 25 and 26 through its own CREATOR.
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int first = 0;
                String text = null;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                second = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            // The local named first holds field 2 and second holds field 3, so the
                            // names follow id order and not the order within the switch.
                            first = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringIntPairData(text, first, second);
            }

            // Layout covers ids 2 to 5 (int, string, byte array, string), and the constructor
            // receives them in id order. For example, a parcel carrying only fields 2 and 3 yields
            // a null byte array and a null second string.
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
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
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    secondText = SafeParcelReader.createString(parcel, header);
                                }
                            } else {
                                bytes = SafeParcelReader.createByteArray(parcel, header);
                            }
                        } else {
                            text = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new MessageEventParcel(value, text, bytes, secondText);
            }

            // Layout is field 1 string and field 2 DataHolder, with no int field.
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                DataHolder holder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // The DataHolder is passed on as read and is null when the field is
                            // absent or has zero size; nothing here closes it.
                            holder = (DataHolder) SafeParcelReader.createParcelable(parcel, header, DataHolder.CREATOR);
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DataHolderParcel(text, holder);
            }

            // Builds NodeInfo from field 2 string, field 3 string, field 4 int and field 5
            // boolean, with the constructor arguments in id order.
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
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
                                    SafeParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    flag = SafeParcelReader.readBoolean(parcel, header);
                                }
                            } else {
                                value = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            secondText = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new NodeInfo(text, secondText, value, flag);
            }

            // Layout is field 2 int and field 3 nested ParcelDescriptor, read through its own
            // CREATOR with the position realigned afterwards.
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ParcelDescriptor descriptor = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            descriptor = (ParcelDescriptor) SafeParcelReader.createParcelable(parcel, header, ParcelDescriptor.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedPayload(value, descriptor);
            }

            // Layout is field 2 string, field 3 string and field 4 long. The constructor takes the
            // long first, so its argument order differs from the id order.
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long longValue = 0L;
                String text = null;
                String secondText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                // readLong requires an 8-byte payload, so a field 4 written with
                                // size 4 throws ParseException instead of being widened.
                                longValue = SafeParcelReader.readLong(parcel, header);
                            }
                        } else {
                            secondText = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LongStringPairData(longValue, text, secondText);
            }

            // Same layout as cases 0 and 5, int in field 2 and string in field 3.
            case 15: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            text = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntStringTagData(value, text);
            }

            // Layout is field 2 int and field 3 nested ParcelRecord.
            case 16: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ParcelRecord record = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // A zero size yields a null record, and the constructor still runs
                            // with it.
                            record = (ParcelRecord) SafeParcelReader.createParcelable(parcel, header, ParcelRecord.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DataEventParcel(value, record);
            }

            // Layout is a single int in field 2, identical to case 21. An object with no fields
            // yields IntOnlyData(0).
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // With only one known id, the test is a single equality rather than a chain of
                    // inequalities; everything else is skipped.
                    if ((header & 65535) == 2) {
                        value = SafeParcelReader.readInt(parcel, header);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntOnlyData(value);
            }

            // Layout is a single string in field 1, identical to the default layout but built into
            // a different class.
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 1) {
                        text = SafeParcelReader.createString(parcel, header);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringOnlyDataItemData(text);
            }

            // Same layout as case 6 (fields 1 and 2 int, field 3 bytes), with the same reordering
            // of constructor arguments.
            case 19: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                bytes = SafeParcelReader.createByteArray(parcel, header);
                            }
                        } else {
                            second = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        first = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayIntPairTwoData(bytes, first, second);
            }

            // Layout is field 2 int and field 3 int; if either is missing it stays 0.
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            second = SafeParcelReader.readInt(parcel, header);
                        }
                    } else {
                        first = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntPairData(first, second);
            }

            // Same single-int layout as case 17, with the value in field 2.
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 2) {
                        value = SafeParcelReader.readInt(parcel, header);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedValue(value);
            }

            // Layout is field 2 int, field 3 long and field 4 list, and the constructor arguments
            // follow id order.
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList list = null;
                long longValue = 0L;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                // Each element is a whole framed object read by
                                // LongStringPairData.CREATOR, so one list field can hold many
                                // nested objects, each with its own header and end check.
                                list = SafeParcelReader.createTypedList(parcel, header, LongStringPairData.CREATOR);
                            }
                        } else {
                            longValue = SafeParcelReader.readLong(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntLongListData(value, longValue, list);
            }

            // Layout is field 2 byte, field 3 byte and field 4 string.
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                byte first = 0;
                byte second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                text = SafeParcelReader.createString(parcel, header);
                            }
                        } else {
                            // A byte field is stored in a 4-byte int slot and narrowed to its low
                            // 8 bits, so a stored 300 reads back as 44.
                            second = SafeParcelReader.readByte(parcel, header);
                        }
                    } else {
                        first = SafeParcelReader.readByte(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteStringData(first, second, text);
            }

            // Layout uses ids 2 to 13: an int, six strings, four bytes, then a seventh string in
            // field 13. Ids 1 and above 13 are skipped.
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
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
                    // A switch is used here because twelve ids would make the usual chain of
                    // inequalities too deep.
                    switch (65535 & header) {
                        case 2:
                            value = SafeParcelReader.readInt(parcel, header);
                            break;

                        case 3:
                            text1 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 4:
                            text2 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 5:
                            text3 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 6:
                            text4 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 7:
                            text5 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 8:
                            text6 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 9:
                            byte1 = SafeParcelReader.readByte(parcel, header);
                            break;

                        case 10:
                            byte2 = SafeParcelReader.readByte(parcel, header);
                            break;

                        case 11:
                            byte3 = SafeParcelReader.readByte(parcel, header);
                            break;

                        case 12:
                            byte4 = SafeParcelReader.readByte(parcel, header);
                            break;

                        case 13:
                            // Field 13 arrives after the four bytes, and the constructor also
                            // takes it last.
                            text7 = SafeParcelReader.createString(parcel, header);
                            break;

                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor order is the int, then strings 1 to 6, then bytes 1 to 4, then
                // string 7.
                return new MultiStringData(value, text1, text2, text3, text4, text5, text6, byte1, byte2, byte3, byte4, text7);
            }

            // Layout uses ids 1 to 7: two strings, a nested StringIntPairData, two strings, a
            // nullable Float and a nested StringListBooleanData.
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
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
                            text1 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 2:
                            text2 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 3:
                            pair = (StringIntPairData) SafeParcelReader.createParcelable(parcel, header, StringIntPairData.CREATOR);
                            break;

                        case 4:
                            text3 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 5:
                            text4 = SafeParcelReader.createString(parcel, header);
                            break;

                        case 6: {
                            // A zero size marks a null Float.
                            int size = SafeParcelReader.readSize(parcel, header);
                            // The zero test must come before any read, because a zero-size field
                            // has no payload and reading a float would consume the next field's
                            // header.
                            if (size == 0) {
                                floatValue = null;
                                // This break leaves only the inner switch, so the loop goes on
                                // with the next header.
                                break;
                            }
                            c3.ParcelReader.checkSize(parcel, size, 4);
                            // Float.valueOf boxes the value, so a present 0.0f stays distinct from
                            // the null of a zero-size or absent field.
                            floatValue = Float.valueOf(parcel.readFloat());
                            break;
                        }

                        case 7:
                            // The nested list object is read by StringListBooleanData.CREATOR,
                            // which may differ from this class's case 27 path.
                            listData = (StringListBooleanData) SafeParcelReader.createParcelable(parcel, header, StringListBooleanData.CREATOR);
                            break;

                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringFloatData(text1, text2, pair, text3, text4, floatValue, listData);
            }

            // Layout is field 1 int, field 2 list of StringFloatData and field 3 nested
            // StringIntPairData. Each list element can itself carry nested objects, so this read
            // can go three objects deep.
            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList list = null;
                int value = 0;
                StringIntPairData pair = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                pair = (StringIntPairData) SafeParcelReader.createParcelable(parcel, header, StringIntPairData.CREATOR);
                            }
                        } else {
                            // Each element is read through StringFloatData.CREATOR, not through
                            // case 25 of this instance; a zero size yields a null list.
                            list = SafeParcelReader.createTypedList(parcel, header, StringFloatData.CREATOR);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntListDataItemData(value, list, pair);
            }

            // Layout is field 1 boolean and field 2 string list; the constructor takes the list
            // first.
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList list = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // A zero-size field yields null, not an empty list.
                            list = SafeParcelReader.createStringList(parcel, header);
                        }
                    } else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringListBooleanData(list, flag);
            }

            // Same layout as case 7, int in field 1 and boolean in field 2.
            case 28: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int value = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int field = 65535 & header;
                    if (field != 1) {
                        if (field != 2) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            flag = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        value = SafeParcelReader.readInt(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntBooleanTagData(value, flag);
            }

            // Reached for any type other than 0 to 28; it reads a string in field 1, the same as
            // case 18.
            default: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((header & 65535) == 1) {
                        text = SafeParcelReader.createString(parcel, header);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringOnlyDefault(text);
            }
        }
    }

    /**
     * Parcel uses this when it reads typed arrays, so for each type the element class must match
     * what createFromParcel returns. size is passed unchanged, so a negative size throws
     * NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        // The cases here must mirror createFromParcel. Adding a layout means adding a case in both
        // places, or arrays of the new type will have the wrong element class.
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
            // Pairs with the default read branch: every unlisted type, negative ones included,
            // makes StringOnlyDefault arrays.
            default:
                return new StringOnlyDefault[size];
        }
    }
}
