/*
 * Gives each wheel command its one-byte code, which send writes first and onAnswer maps back
 * through of.
 */
package com.renvenex.xima.services;

/**
 * 车轮的命令。App 把命令字节和参数写入 RX，车轮在 TX 上以同一个字节开头回答。
 * Speeds are in tenths of km/h as a signed short, distances in tenths of km as an int, both
 * big-endian; a yes or no answer is 0x01 or 0x00.
 */
public enum CommandEnum {
    // 回答：速度
    读取速度(0x01),
    // 回答：电量百分比，一个字节
    读取电量(0x02),
    // 回答：本次里程
    读取里程(0x03),
    // 回答：总里程
    读取总里程(0x04),
    // 回答：限速 km/h，一个字节
    读取限速(0x05),
    // 回答：主版本号和次版本号，各一个字节
    读取版本号(0x06),
    // 回答：0x01 关，0x02 开，0x03 高个，0x04 旋转，0x05 节能
    查询测灯状态(0x07),
    // 回答：0x01 关，0x02 开
    查询前后灯状态(0x08),
    // 参数和回答：测灯状态，同上
    设置测灯(0x09),
    // 参数和回答：后灯状态，同上
    设置前后灯(0x0A),
    // 参数：20 个字节的名字；回答：是或否
    修改名称(0x0B),
    // 参数：限速 km/h，一个字节；回答：是或否
    设置限速(0x0C),
    // 回答：是
    清除总里程(0x0D);

    private final byte code;

    CommandEnum(int code) {
        // Every code listed fits in one byte, 0x01 to 0x0D, so the cast loses nothing.
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /** The command that begins with this byte, or null for a byte that no command uses. */
    public static CommandEnum of(byte code) {
        // Linear search over the thirteen values; the codes are distinct, so at most one matches.
        for (CommandEnum command : values()) {
            if (command.code == code) {
                return command;
            }
        }
        // The null lets onAnswer drop answers it cannot read.
        return null;
    }
}
