/*
 * Creates an armor stand through reflection on server internals and shows it to players only
 * through packets, as a floating text line or a displayed item. Each constructor stores its
 * settings and calls spawn, which builds the entity, sets its flags and name, then sends spawn,
 * metadata and equipment packets. Later calls reuse the stored entity for its id and data. Every
 * packet goes only to players whose world name matches the world of the stored location.
 */
package org.quamemex.hologram;

import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import org.quamemex.compat.MinecraftCompat;
import org.quamemex.storage.ChatText;
import org.quamemex.nms.NmsClasses;
import org.quamemex.nms.NmsReflection;

public class ArmorStandText {

    /**
     * Server-side armor stand created in spawn and read through getEntity by every packet method
     * for its id and data watcher; it stays null if spawn throws before createEntity runs.
     */
    private Object entity;
    /**
     * Nameplate text; item constructors set it to an empty string, which applyNameVisibility turns
     * into a hidden nameplate.
     */
    private String name;

    private Location location;
    private ItemStack item;

    /**
     * Slot number for the equipment packet; sendEquipment sends it unchanged before 1.9 and remaps
     * it to an EnumItemSlot index from 1.9.
     */
    private Integer equipmentSlot;
    private Boolean small;
    private Integer yawRotation;
    private Integer pitchRotation;

    /**
     * Text line: normal size and no item, so applyEquipment sends nothing; like every constructor
     * it ends by calling spawn, so the stand is shown as soon as it is built.
     */
    public ArmorStandText(Location location, String name) {
        this.location = location;
        this.name = name;
        this.small = false;
        this.yawRotation = 0;
        this.pitchRotation = 0;
        spawn();
    }

    /**
     * Item stands have an empty name and are small by default; yaw and pitch default to 0.
     */
    public ArmorStandText(Location location, ItemStack item, Integer equipmentSlot) {
        this.location = location;
        this.name = "";
        this.item = item;
        this.equipmentSlot = equipmentSlot;
        this.small = true;
        this.yawRotation = 0;
        this.pitchRotation = 0;
        spawn();
    }

    public ArmorStandText(Location location, ItemStack item, Integer equipmentSlot, Integer yaw) {
        this.location = location;
        this.name = "";
        this.item = item;
        this.equipmentSlot = equipmentSlot;
        this.small = true;
        this.yawRotation = yaw;
        this.pitchRotation = 0;
        spawn();
    }

    public ArmorStandText(Location location, ItemStack item, Integer equipmentSlot, Integer yaw, Integer pitch) {
        this.location = location;
        this.name = "";
        this.item = item;
        this.equipmentSlot = equipmentSlot;
        this.small = true;
        this.yawRotation = yaw;
        this.pitchRotation = pitch;
        spawn();
    }

    /**
     * The only constructor that lets the caller choose the stand size.
     */
    public ArmorStandText(Location location, ItemStack item, Boolean small, Integer equipmentSlot, Integer yaw, Integer pitch) {
        this.location = location;
        this.name = "";
        this.item = item;
        this.equipmentSlot = equipmentSlot;
        this.small = small;
        this.yawRotation = yaw;
        this.pitchRotation = pitch;
        spawn();
    }

    /**
     * The steps run in this order because applySmall and every packet method read the entity
     * field, which createEntity sets first, and the spawn packet goes out before the metadata and
     * equipment packets that refer to the entity by id. An exception from any step skips all later
     * steps without a trace.
     */
    private void spawn() {
        try {
            Object worldserver = getWorldHandle();
            Object entity = createEntity(worldserver);
            // The marker flag is set explicitly to false; applyMarker does nothing before 1.9.
            applyMarker(entity, false);
            applySmall();
            applyName(entity, getName());
            applyNameVisibility(entity);
            applyGravity(entity);
            applyInvisible(entity);
            sendSpawnToWorld();
            sendMetadata(Bukkit.getOnlinePlayers());
            applyEquipment(Bukkit.getOnlinePlayers());
        } catch (Exception ignored) {
        }
    }

    /**
     * One spawn packet is built from the entity and reused for each player in the stand's world;
     * it carries no metadata or equipment, which spawn sends next.
     */
    public void sendSpawnToWorld() throws Exception {
        Constructor<?> EntitySpawn = NmsClasses.PacketPlayOutSpawnEntityLiving.getConstructor(NmsClasses.EntityLiving);
        Object packet = EntitySpawn.newInstance(getEntity());
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
                sendPacket(player, packet);
            }
        }
    }

    /**
     * Single-player version of the spawn sequence: spawn, metadata and equipment packets, all
     * skipped when the player is in another world.
     */
    public void sendSpawnTo(Player player) throws Exception {
        Constructor<?> EntitySpawn = NmsClasses.PacketPlayOutSpawnEntityLiving.getConstructor(NmsClasses.EntityLiving);
        Object packet = EntitySpawn.newInstance(getEntity());
        if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
            sendPacket(player, packet);
            sendMetadata(List.of(player));
            applyEquipment(List.of(player));
        }
    }

    /**
     * Only clients are told to drop the stand, through a destroy packet holding its id; the
     * server-side object was never added to the world, so nothing else changes.
     */
    public void removeFromWorld() throws Exception {
        // Nothing spawned where the server lacks the entity classes, so there is nothing to remove.
        if (getEntity() == null) {
            return;
        }
        Constructor<?> delete = NmsClasses.PacketPlayOutEntityDestroy.getConstructor(int[].class);
        // getDeclaredMethod only finds methods declared by that exact class, so the lookup climbs
        // five superclasses from EntityGiantZombie, while other methods climb two from
        // EntityArmorStand.
        Method getID = NmsClasses.EntityGiantZombie.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredMethod("getId");
        // The destroy packet takes an array of ids, here with one element.
        Object packetDestroy = delete.newInstance(new int[]{(Integer) getID.invoke(getEntity())});
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
                sendPacket(player, packetDestroy);
            }
        }
    }

    public void removeFrom(Player player) throws Exception {
        Constructor<?> delete = NmsClasses.PacketPlayOutEntityDestroy.getConstructor(int[].class);
        Method getID = NmsClasses.EntityGiantZombie.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredMethod("getId");
        Object packetDestroy = delete.newInstance(new int[]{(Integer) getID.invoke(getEntity())});
        if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
            sendPacket(player, packetDestroy);
        }
    }

    /**
     * The data watcher carries the name and flags set during spawn; the last constructor argument
     * true puts all watched values in the packet rather than only changed ones.
     */
    private void sendMetadata(Collection<? extends Player> players) throws Exception {
        Constructor<?> metadataPacket = NmsClasses.PacketPlayOutEntityMetadata.getConstructor(int.class, NmsClasses.DataWatcher, boolean.class);
        Method getDataWatcher = NmsClasses.Entity.getDeclaredMethod("getDataWatcher");
        Class<?> EntityArmorStand = NmsClasses.EntityArmorStand;
        Method getID = EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod("getId");
        Object packet = metadataPacket.newInstance((int) getID.invoke(getEntity()), getDataWatcher.invoke(getEntity()), true);

        for (Player player : players) {
            if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
                sendPacket(player, packet);
            }
        }
    }

    /**
     * Moves the stand to absolute coordinates using a relative-move packet; the delta is taken
     * from the stored location before that location is updated. Example: from x = 10.0 to x = 10.5
     * the packet gets (10.5 - 10.0) * 4096 = 2048 for x.
     */
    public void moveTo(double x, double y, double z) throws Exception {
        Constructor<?> EntityMove = NmsClasses.PacketPlayOutRelEntityMove.getConstructor(int.class, long.class, long.class, long.class, boolean.class);
        Class<?> EntityArmorStand = NmsClasses.EntityArmorStand;
        Method getID = EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod("getId");
        // The packet carries the change from the current location, in 1/4096 of a block.
        Object packet = EntityMove.newInstance((int) getID.invoke(getEntity()), (long) ((x - getLocation().getX()) * 4096),
                (long) ((y - getLocation().getY()) * 4096), (long) ((z - getLocation().getZ()) * 4096), false);
        // Adding the delta moves the stored Location object itself to (x, y, z), so the next
        // moveTo measures from the new point.
        getLocation().add(x - getLocation().getX(), y - getLocation().getY(), z - getLocation().getZ());

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
                sendPacket(player, packet);
            }
        }
    }

    /**
     * Unwraps the Bukkit world of the stored location into the server world object that the armor
     * stand constructor needs.
     */
    private Object getWorldHandle() throws Exception {
        Class<?> WorldServer = NmsClasses.WorldServer;
        Method getHandle = NmsClasses.CraftWorld.getDeclaredMethod("getHandle");
        return WorldServer.cast(getHandle.invoke(NmsClasses.CraftWorld.cast(getLocation().getWorld())));
    }

    private Object createEntity(Object worldserver) throws Exception {
        // The stand is constructed at the stored coordinates but never added to the server world;
        // it exists only to provide an id and data for packets.
        Constructor<?> constructorEntityArmorStand = NmsClasses.EntityArmorStand.getConstructor(NmsClasses.World, double.class, double.class, double.class);
        Object entity = constructorEntityArmorStand.newInstance(worldserver, getLocation().getX(), getLocation().getY(), getLocation().getZ());
        this.entity = entity;
        return entity;
    }

    /**
     * Before 1.13 the custom name is a plain string with & color codes translated; from 1.13 it
     * must be a chat component, so ChatText wraps the text as a JSON text entry and the chat
     * serializer parses it.
     */
    private void applyName(Object entity, String name) throws Exception {
        if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_13_R1)) {
            Method setCustomName = NmsClasses.EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod("setCustomName", String.class);
            setCustomName.invoke(entity, ChatColor.translateAlternateColorCodes('&', name));
        } else {
            ChatText.putEntry("text", ChatColor.translateAlternateColorCodes('&', name));
            Object serialized = NmsClasses.IChatBaseComponent$ChatSerializer.getMethod("a", String.class).invoke(null, ChatText.toJsonAndClear());
            Method setCustomName = NmsClasses.EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod("setCustomName", NmsClasses.IChatBaseComponent);
            setCustomName.invoke(entity, serialized);
        }
    }

    private void applySmall() throws Exception {
        if (isSmall()) {
            setSmall();
        }
    }

    /**
     * Works on the entity field, so it must run after createEntity.
     */
    private void setSmall() throws Exception {
        Method setSmall = NmsClasses.EntityArmorStand.getDeclaredMethod("setSmall", boolean.class);
        setSmall.invoke(entity, true);
    }

    /**
     * The no-gravity setter has a different name per server version: b on the 1.8 releases, c on
     * the 1.9 releases, setNoGravity on all others; passing true keeps the floating stand from
     * falling.
     */
    private void applyGravity(Object entity) throws Exception {
        String value;
        switch (MinecraftCompat.current) {
            case v1_8_R1 ->
                value = "b";
            case v1_8_R2 ->
                value = "b";
            case v1_8_R3 ->
                value = "b";
            case v1_9_R1 ->
                value = "c";
            case v1_9_R2 ->
                value = "c";
            default ->
                value = "setNoGravity";
        }
        Method setNoGravity = NmsClasses.EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod(value, boolean.class);
        setNoGravity.invoke(entity, true);
    }

    private void applyEquipment(Collection<? extends Player> players) throws Exception {
        if (getItem() != null) {
            sendEquipment(players);
        }
    }

    /**
     * Builds the equipment packet in the form each version takes: a raw slot number before 1.9, an
     * EnumItemSlot constant before 1.16, and a list of slot and item pairs from 1.16; the Bukkit
     * item is first converted to a server item.
     */
    private void sendEquipment(Collection<? extends Player> players) throws Exception {
        Constructor<?> entityEquipment = null;
        Object packet = null;
        Method getID = NmsClasses.EntityGiantZombie.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredMethod("getId");
        Method asNMSCopy = NmsClasses.CraftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
        Object item = asNMSCopy.invoke(null, getItem());

        if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_9_R1)) {
            entityEquipment = NmsClasses.PacketPlayOutEntityEquipment.getConstructor(int.class, int.class, NmsClasses.ItemStack);
            packet = entityEquipment.newInstance((int) getID.invoke(getEntity()), getEquipmentSlot(), item);
        } else {
            // From 1.9 every slot above 0 moves up one index into the EnumItemSlot constants, so
            // index 1 is never chosen; example: 0 stays 0 and 4 becomes 5.
            int position = getEquipmentSlot();
            if (position > 0) {
                position++;
            }
            if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_16_R1)) {
                entityEquipment = NmsClasses.PacketPlayOutEntityEquipment.getConstructor(int.class, NmsClasses.EnumItemSlot, NmsClasses.ItemStack);
                Object[] slots = NmsClasses.EnumItemSlot.getEnumConstants();
                packet = entityEquipment.newInstance((int) getID.invoke(getEntity()), slots[position], item);
            } else {
                entityEquipment = NmsClasses.PacketPlayOutEntityEquipment.getConstructor(int.class, List.class);
                List<Pair<Object, Object>> equipmentList = new ArrayList<>();
                Object[] slots = NmsClasses.EnumItemSlot.getEnumConstants();
                Pair pair = new Pair(slots[position], item);
                equipmentList.add(pair);
                packet = entityEquipment.newInstance((int) getID.invoke(getEntity()), equipmentList);
            }

        }

        for (Player player : players) {
            if (player.getWorld().getName().equals(getLocation().getWorld().getName())) {
                sendPacket(player, packet);
            }
        }
    }

    /**
     * The nameplate is shown only for a non-empty name, so item stands, whose name is empty, show
     * none.
     */
    private void applyNameVisibility(Object entity) throws Exception {
        Method setCustomNameVisible = NmsClasses.EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod("setCustomNameVisible", boolean.class);
        setCustomNameVisible.invoke(entity, !getName().isEmpty());
    }

    /**
     * The marker flag exists only from 1.9, so older servers skip the call.
     */
    private void applyMarker(Object entity, boolean value) throws Exception {
        if (MinecraftCompat.current.isAtLeast(MinecraftCompat.MinecraftVersion.v1_9_R1)) {
            Method setMarker = NmsClasses.EntityArmorStand.getDeclaredMethod("setMarker", boolean.class);
            setMarker.invoke(entity, value);
        }
    }

    /**
     * The stand body is always hidden, leaving only the nameplate and any equipped item to see.
     */
    private void applyInvisible(Object entity) throws Exception {
        Method setInvisible = NmsClasses.EntityArmorStand.getSuperclass().getSuperclass().getDeclaredMethod("setInvisible", boolean.class);
        setInvisible.invoke(entity, true);
    }

    /**
     * Maps a part name to its pose setter and applies the given Vector3f to the entity; an unknown
     * name does nothing and any reflection error is dropped.
     */
    private void setPose(String type, Object vector) {
        try {
            switch (type) {
                case "HEAD" -> {
                    Method setPosition = NmsClasses.EntityArmorStand.getDeclaredMethod("setHeadPose", NmsClasses.Vector3f);
                    setPosition.invoke(getEntity(), vector);
                }
                case "BODY" -> {
                    Method setPosition = NmsClasses.EntityArmorStand.getDeclaredMethod("setBodyPose", NmsClasses.Vector3f);
                    setPosition.invoke(getEntity(), vector);
                }
                case "LEFTARM" -> {
                    Method setPosition = NmsClasses.EntityArmorStand.getDeclaredMethod("setLeftArmPose", NmsClasses.Vector3f);
                    setPosition.invoke(getEntity(), vector);
                }
                case "RIGHTARM" -> {
                    Method setPosition = NmsClasses.EntityArmorStand.getDeclaredMethod("setRightArmPose", NmsClasses.Vector3f);
                    setPosition.invoke(getEntity(), vector);
                }
                case "LEFTLEG" -> {
                    Method setPosition = NmsClasses.EntityArmorStand.getDeclaredMethod("setLeftLegPose", NmsClasses.Vector3f);
                    setPosition.invoke(getEntity(), vector);
                }
                case "RIGHTLEG" -> {
                    Method setPosition = NmsClasses.EntityArmorStand.getDeclaredMethod("setRightLegPose", NmsClasses.Vector3f);
                    setPosition.invoke(getEntity(), vector);
                }
                default -> {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The connection comes from NmsReflection, and its sendPacket method is resolved by reflection
     * against the Packet class on every call.
     */
    private void sendPacket(Player player, Object packet) throws Exception {
        Object connection = NmsReflection.getConnection(player);
        connection.getClass().getMethod("sendPacket", NmsReflection.getNmsClass("Packet")).invoke(connection, packet);
    }

    public Object getEntity() {
        return entity;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public ItemStack getItem() {
        return item;
    }

    public Integer getEquipmentSlot() {
        return equipmentSlot;
    }

    public Boolean isSmall() {
        return small;
    }

    public Integer getYawRotation() {
        return yawRotation;
    }

    public Integer getPitchRotation() {
        return pitchRotation;
    }
}
