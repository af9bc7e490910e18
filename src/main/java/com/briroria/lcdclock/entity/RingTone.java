/*
 * Serializable description of a ringtone pairing a raw resource id with a file name and display
 * name, with Lombok-generated accessors, builder and constructors.
 */
package com.briroria.lcdclock.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class RingTone implements Serializable {

    public static final long serialVersionUID = 3261560544433587512L;

    public int rawId;

    public String fileName;

    public String ringName;

}
