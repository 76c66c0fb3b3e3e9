/*
 * Edits an ELF shared library in place. The header, program headers and dynamic section are read
 * with positioned reads on one channel, and the string and symbol table addresses are turned into
 * file offsets through the PT_LOAD segments. Writes then go through memory mappings of a second
 * channel. The DT_SONAME string, when it matches srcDynName, is overwritten with dstDynName padded
 * with zero bytes, and the first symbol name equal to JNI_OnLoad has its first four bytes
 * overwritten. All reads share one eight-byte buffer whose byte order follows the header.
 */
package com.alipay.mobile.jsengine.elf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;


public final class MinElf {

    /**
     * The standard ELF magic bytes 0x7f 'E' 'L' 'F', as the first little-endian getu32 reads them.
     */
    public static final int ELF_MAGIC = 0x464c457f;

    public static final int PT_LOAD = 1;

    public static final int PT_DYNAMIC = 2;

    /**
     * An e_phnum of this value means the real program header count is held in section header 0.
     */
    public static final int PN_XNUM = 0xFFFF;

    public static final int DT_NULL = 0;

    public static final int DT_NEEDED = 1;

    public static final int DT_STRTAB = 5;

    public static final int DT_SYMTAB = 6;
    public static final int DT_SYMENT = 11;

    public static final int DT_SONAME = 14;

    /**
     * Names are checked before anything is opened, because the new SONAME is written over the old
     * bytes and must fit in them; a null name or a longer dstDynName throws IOException. Two
     * handles are opened, one to read and one to map for writing, and both are closed afterwards.
     */
    public static void replace_DT_SONAME(File file,
                                         String srcDynName,
                                         String dstDynName)
            throws IOException {
        if (srcDynName == null || dstDynName == null || 
                srcDynName.length() < dstDynName.length()) {
            throw new IOException("replace_DT_SONAME srcDynName.length "
                  + "< dstDynName.length, srcDynName: " + srcDynName 
                  + ", dstDynName: " + dstDynName);
        }

        FileInputStream inputStream = new FileInputStream(file);

        RandomAccessFile randomAccessFile = null;

        try {
            randomAccessFile = new RandomAccessFile(
                    file.getAbsoluteFile(), "rw");
            MinElf.replace_DT_SONAME(inputStream.getChannel(),
                    randomAccessFile.getChannel(), srcDynName, dstDynName);
        } finally {
            inputStream.close();
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    public static void replace_DT_SONAME(FileChannel reader,
                                         FileChannel writer,
                                         String srcDynName,
                                         String dstDynName)
            throws IOException
    {
        // The buffer starts little-endian so the magic check does not depend on the file's byte
        // order.
        ByteBuffer buffer = ByteBuffer.allocate(8);

        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (getu32(reader, buffer, 0) != ELF_MAGIC) {
            throw new ElfError("file is not ELF");
        }

        // EI_CLASS 1 means 32-bit and EI_DATA 2 means big-endian; any other values are treated as
        // 64-bit and little-endian.
        boolean is32 = getu8(reader, buffer, 4) == 1;
        boolean isBigEndian = getu8(reader, buffer, 5) == 2;
        if (isBigEndian) {
            buffer.order(ByteOrder.BIG_ENDIAN);
        }

        long phnum, e_phoff;
        // e_phoff lies at 0x1c or 0x20, e_phnum at 0x2c or 0x38 and e_phentsize at 0x2a or 0x36,
        // for 32-bit and 64-bit headers respectively.
        if (is32) {
            e_phoff = getu32(reader, buffer, 0x1c);
        } else {
            e_phoff = get64(reader, buffer, 0x20);
        }

        if (is32) {
            phnum = getu16(reader, buffer, 0x2c);
        } else {
            phnum = getu16(reader, buffer, 0x38);
        }

        int e_phentsize;
        if (is32) {
            e_phentsize = getu16(reader, buffer, 0x2a);
        } else {
            e_phentsize = getu16(reader, buffer, 0x36);
        }

        // The count is read from sh_info of section header 0, which is 0x1c bytes into a 32-bit
        // section header and 0x2c into a 64-bit one, located via e_shoff.
        if (phnum == PN_XNUM) {
            long shoff;
            if (is32) {
                shoff = getu32(reader, buffer, 0x20);
                phnum = getu32(reader, buffer, 0x1c + shoff);
            } else {
                shoff = get64(reader, buffer, 0x28);
                phnum = getu32(reader, buffer, 0x2c + shoff);
            }
        }

        long dyoffset = 0;
        long proff = e_phoff;
        // Takes p_offset (0x04 in 32-bit, 0x08 in 64-bit headers) of the first PT_DYNAMIC header;
        // headers are e_phentsize bytes apart.
        for (int i = 0; i < phnum; ++i) {
            long type;
            if (is32) {
                type = getu32(reader, buffer, proff + 0x00);
            } else {
                type = getu32(reader, buffer, proff + 0x00);
            }

            if (type != PT_DYNAMIC) {
                proff += e_phentsize;
                continue;
            }

            if (is32) {
                dyoffset = getu32(reader, buffer, proff + 0x04);
            } else {
                dyoffset = get64(reader, buffer, proff + 0x08);
            }
            break;
        }

        if (dyoffset == 0) {
            throw new ElfError("ELF file does not contain dynamic linking information");
        }



        // Walks the dynamic entries (8 bytes each in 32-bit files, 16 in 64-bit) up to DT_NULL,
        // recording the string and symbol table addresses and the symbol entry size; symentsize
        // stays 16 when DT_SYMENT is absent.
        long nameBufferOffset = 0;
        long d_tag, dyn = dyoffset;
        long symtab = 0;
        long symentsize = 16;
        for (;;) {
            if (is32) {
                d_tag = getu32(reader, buffer, dyn);
            } else {
                d_tag = get64(reader, buffer, dyn);
            }


            if (d_tag == DT_STRTAB) {
                if (is32) {
                    nameBufferOffset = getu32(reader, buffer, dyn + 0x04);
                } else {
                    nameBufferOffset = get64(reader, buffer, dyn + 0x08);
                }
            } else if (d_tag == DT_SYMTAB) {
                if (is32) {
                    symtab = getu32(reader, buffer, dyn + 0x04);
                } else {
                    symtab = get64(reader, buffer, dyn + 0x08);
                }

            } else if (d_tag == DT_SYMENT) {
                if (is32) {
                    symentsize = getu32(reader, buffer, dyn + 0x04);
                } else {
                    symentsize = get64(reader, buffer, dyn + 0x08);
                }

            }

            dyn += is32 ? 8 : 16;
            if (d_tag == DT_NULL) {
                break;
            }
        }

        if (nameBufferOffset == 0) {
            throw new ElfError("Dynamic section string-table not found");
        }


        // The table addresses are virtual, so each is mapped through a PT_LOAD segment whose
        // [p_vaddr, p_vaddr + p_memsz) holds it: p_vaddr 0x1000, p_offset 0x800 and a table at
        // 0x1200 give file offset 0xA00. If several segments match, the last one wins.
        long nameOffset = 0;
        long symbolOffset = 0;
        proff = e_phoff;
        for (int i = 0; i < phnum; ++i) {
            long type;
            if (is32) {
                type = getu32(reader, buffer, proff + 0x00);
            } else {
                type = getu32(reader, buffer, proff + 0x00);
            }


            if (type == PT_LOAD) {
                long p_vaddr, p_memsz;
                if (is32) {
                    // p_vaddr and p_memsz are at 0x08 and 0x14 in a 32-bit header, 0x10 and 0x28
                    // in a 64-bit one.
                    p_vaddr = getu32(reader, buffer, proff + 0x08);
                    p_memsz = getu32(reader, buffer, proff + 0x14);
                } else {
                    p_vaddr = get64(reader, buffer, proff + 0x10);
                    p_memsz = get64(reader, buffer, proff + 0x28);
                }

                if (p_vaddr <= nameBufferOffset && nameBufferOffset < p_vaddr + p_memsz) {
                    long p_offset;
                    if (is32) {
                        p_offset = getu32(reader, buffer, proff + 0x04);
                    } else {
                        p_offset = get64(reader, buffer, proff + 0x08);
                    }
                    nameOffset = p_offset + (nameBufferOffset - p_vaddr);
                }

                if (p_vaddr <= symtab && symtab < p_vaddr + p_memsz) {
                    long p_offset;
                    if (is32) {
                        p_offset = getu32(reader, buffer, proff + 0x04);
                    } else {
                        p_offset = get64(reader, buffer, proff + 0x08);
                    }
                    symbolOffset = p_offset + (symtab - p_vaddr);
                }

            }

            proff += e_phentsize;
        }

        if (nameOffset == 0) {
            throw new ElfError("did not find file offset of DT_STRTAB table");
        }
        // The DT_SONAME value is an offset into the string table, so the name is read at
        // nameOffset + d_val and compared case-insensitively.
        dyn = dyoffset;
        for (;;) {
            if (is32) {
                d_tag = getu32(reader, buffer, dyn);
            } else {
                d_tag = get64(reader, buffer, dyn);
            }

            if (d_tag == DT_SONAME) {
                long d_val;
                if (is32) {
                    d_val = getu32(reader, buffer, dyn + 0x04);
                } else {
                    d_val = get64(reader, buffer, dyn + 0x08);
                }
                long sonameOffset = nameOffset + d_val;

                String sonameStr = getSz(reader, buffer, sonameOffset);

                // If no DT_SONAME matches, the walk ends at DT_NULL and the SONAME is left as it
                // was.
                if (sonameStr!= null && sonameStr.equalsIgnoreCase(srcDynName)) {
                    int srcNameLen = sonameStr.length();
                    // Exactly the old name's bytes are mapped and overwritten, with zeros after
                    // the new name: "libwebviewuc.so" (15 bytes) replaced by "libfoo.so" (9)
                    // leaves 6 zeros, so the string table's other offsets stay valid.
                    MappedByteBuffer mappedBuff 
                        = writer.map(FileChannel.MapMode.READ_WRITE,
                                    sonameOffset, srcNameLen);

                    byte[] targetSoNameBytes = dstDynName.getBytes(Charset.forName("UTF-8"));
                    for (int soIdx = 0; soIdx < srcNameLen; ++soIdx) {
                        byte c = 0;
                        if (soIdx < targetSoNameBytes.length) c = targetSoNameBytes[soIdx];
                        mappedBuff.put(soIdx, c);
                    }
                    break;
                }
            }

            dyn += is32 ? 0x08 : 0x10;

            if (d_tag == DT_NULL) {
                break;
            }
        }

        // Steps through the symbol entries from the table start, resolving each st_name (the first
        // four bytes of an entry) in the string table until the name is JNI_OnLoad.
        while(true){
            long symname = getu32(reader, buffer, symbolOffset);
            String symstr = getSz(reader, buffer, nameOffset+symname);
            if (symstr!=null && "JNI_OnLoad".equals(symstr)) {
                // The name is changed in place without altering its length, so it no longer reads
                // JNI_OnLoad.
                MappedByteBuffer mappedBuff = writer.map(FileChannel.MapMode.READ_WRITE, 
                                                         nameOffset + symname, 4);
                mappedBuff.put(0, (byte) 1);
                mappedBuff.put(1, (byte) 1);
                mappedBuff.put(2, (byte) 1);
                mappedBuff.put(3, (byte) 1);

                break;
            }
            symbolOffset += symentsize;
        }
    }
    /**
     * Reads a NUL-terminated string byte by byte, each byte becoming the char of the same value;
     * running off the file throws ElfError.
     */
    private static String getSz(FileChannel reader, ByteBuffer buffer, long offset)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            long curOffset = offset++;
            int c = getu8(reader, buffer, curOffset);
            if (c == 0) {
                return sb.toString();
            } else {
                sb.append((char) c);
            }
        }
    }

    /**
     * The positioned read leaves the channel position alone; the buffer is rewound for the
     * caller's get, and a short read counts as a truncated file.
     */
    private static void read(FileChannel reader,
                             ByteBuffer buffer,
                             int size,
                             long fileOffset)
            throws IOException {
        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(size);
        if (reader.read(buffer, fileOffset) != size) {
            throw new ElfError("ELF file truncated");
        }
        ((Buffer) buffer).position(0);
    }

    private static long get64(FileChannel reader, ByteBuffer buffer, long fileOffset) throws IOException {
        read(reader, buffer, 8, fileOffset);
        return buffer.getLong();
    }

    /**
     * The mask keeps the value unsigned: bytes ff ff ff ff give 4294967295, not -1.
     */
    private static long getu32(FileChannel reader, ByteBuffer buffer, long fileOffset) throws IOException {
        read(reader, buffer, 4, fileOffset);
        return buffer.getInt() & 0x00000000ffffffffL;
    }

    private static int getu16(FileChannel reader, ByteBuffer buffer, long fileOffset) throws IOException {
        read(reader, buffer, 2, fileOffset);
        return buffer.getShort() & 0xffff;
    }

    private static short getu8(FileChannel reader, ByteBuffer buffer, long fileOffset) throws IOException {
        read(reader, buffer, 1, fileOffset);
        return (short) (buffer.get() & 0xff);
    }

    /**
     * Unchecked, so format errors pass through callers that catch only IOException.
     */
    private static class ElfError extends RuntimeException {
        ElfError(String why) {
            super(why);
        }
    }

}
