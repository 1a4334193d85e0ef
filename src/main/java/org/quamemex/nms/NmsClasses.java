/*
 * Resolves server internal classes by reflection once, when this class is first initialized, and
 * stores them in public static fields named after the classes. Each field of raw type Class,
 * including those typed Class<? extends Enum>, is first looked up as a server class under its own
 * name. If that throws, a per-name fallback tries a craft subpackage, a nested class name or a
 * name used by older Minecraft versions. A field whose lookups all fail, or whose version
 * condition does not hold, stays null, so callers must handle null classes.
 */
package org.quamemex.nms;

import java.lang.reflect.Field;

import org.quamemex.compat.MinecraftCompat;

public abstract class NmsClasses {

    private static boolean initialized;

    /**
     * Each field name is the exact class name looked up first, so renaming a field changes what it
     * resolves to; a $ in a name denotes a nested class.
     */
    public static Class<?> EntityLiving, EntityPlayer, Packet, World, Chunk, BlockPosition, IBlockData, Block, Blocks, EnumClientCommand,
            Scoreboard, ScoreboardBaseCriteria, ScoreboardCriteriaInteger, ScoreboardHealthCriteria, ScoreboardObjective,
            ScoreboardScore, ScoreboardServer, ScoreboardStatisticCriteria, ScoreboardTeam, ScoreboardTeamBase, IScoreboardCriteria,
            IChatBaseComponent, IChatBaseComponent$ChatSerializer, PacketPlayInClientCommand,
            PacketPlayOutSpawnEntityLiving, PacketPlayOutEntityDestroy, PacketPlayOutEntityEquipment, PacketPlayOutEntityMetadata,
            PacketPlayOutScoreboardTeam, PacketPlayOutScoreboardScore, PacketPlayOutScoreboardObjective, PacketPlayOutScoreboardDisplayObjective,
            PacketPlayOutTitle$EnumTitleAction, PacketPlayOutTitle, PacketPlayOutChat, EntityHuman, PacketPlayOutRelEntityMove,
            DataWatcher, PacketPlayOutEntityHeadRotation,
            PacketPlayOutNamedEntitySpawn, PacketPlayOutAttachEntity, PacketPlayOutEntityLook, EntityArmorStand,
            EntityTracker,
            EntityGiantZombie, EntityLeash, PlayerInteractManager, Vector3f, EntityBat, EntityZombie,
            CraftItemStack, EntityMinecartRideable,
            EntityLightning, EntityEnderDragon, DragonControllerManager, DragonControllerPhase;

    /**
     * When the server lookup throws for these names, CraftWorld and CraftServer reach the default
     * craft-class lookup, while CraftScoreboard goes to the scoreboard subpackage.
     */
    public static Class<?> CraftScoreboard, CraftWorld, MinecraftServer, CraftServer, WorldServer, PacketPlayOutBlockAction, ItemStack,
            CraftLivingEntity, CraftMetaSkull, NBTTagCompound, NBTTagString, Entity, PacketPlayOutSpawnEntity, DataWatcherObject,
            NBTBase, CraftMagicNumbers,
            NBTTagList, EntitySkeletonWither, EntityFallingBlock, PacketPlayOutPlayerInfo,
            PacketPlayOutSpawnEntityWeather;

    /**
     * These fields also have the runtime type Class, so the loop below resolves them too; the enum
     * bound is not checked when f.set assigns them.
     */
    public static Class<? extends Enum> EnumItemSlot, PacketPlayInUseEntity$EnumEntityUseAction, ScoreboardTeamBase$EnumNameTagVisibility,
            IScoreboardCriteria$EnumScoreboardHealthDisplay, Action, PacketPlayOutPlayerInfo$EnumPlayerInfoAction;

    static {
        if (!initialized) {
            // Resolve every Class field from its own name, with version-specific fallbacks
            for (Field f : NmsClasses.class.getDeclaredFields()) {
                // Only fields declared as Class are touched; the boolean flag is skipped.
                if (f.getType().equals(Class.class)) {
                    try {
                        // Declare the field to default class name
                        f.set(null, NmsReflection.getNmsClass(f.getName()));
                    } catch (Exception e) {
                        try {
                            switch (f.getName()) {
                                case "CraftScoreboard":

                                    // Craft classes live in subpackages, so the name is prefixed;
                                    // CraftScoreboard is looked up as scoreboard.CraftScoreboard.
                                    f.set(null, NmsReflection.getCraftClass("scoreboard." + f.getName()));
                                    break;
                                case "CraftMetaSkull":
                                    f.set(null, NmsReflection.getCraftClass("inventory." + f.getName()));
                                    break;
                                case "CraftItemStack":
                                    f.set(null, NmsReflection.getCraftClass("inventory." + f.getName()));
                                    break;
                                case "CraftLivingEntity":
                                    f.set(null, NmsReflection.getCraftClass("entity." + f.getName()));
                                    break;
                                case "CraftMagicNumbers":
                                    f.set(null, NmsReflection.getCraftClass("util." + f.getName()));
                                    break;

                                case "PacketPlayOutRelEntityMove":
                                    // For nested packets the lookup joins the outer name and the
                                    // field name with $, as in
                                    // PacketPlayOutEntity$PacketPlayOutRelEntityMove.
                                    f.set(null, NmsReflection.getNmsClass("PacketPlayOutEntity$PacketPlayOutRelEntityMove"));
                                    break;
                                case "PacketPlayOutEntityLook":
                                    f.set(null, NmsReflection.getNmsClass("PacketPlayOutEntity$PacketPlayOutEntityLook"));
                                    break;
                                case "EnumClientCommand":
                                    f.set(null, NmsReflection.getNmsClass("PacketPlayInClientCommand$EnumClientCommand"));
                                    break;
                                case "EnumNameTagVisibility":
                                    f.set(null, NmsReflection.getNmsClass("ScoreboardTeamBase$EnumNameTagVisibility"));
                                    break;
                                case "Action":
                                    // Version-gated cases leave the field null when their
                                    // condition fails; Action resolves as ScoreboardServer$Action
                                    // only from v1_13_R1 onward.
                                    if (!MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_13_R1))
                                        f.set(null, NmsReflection.getNmsClass("ScoreboardServer$Action"));
                                    break;
                                case "EnumTeamPush":
                                    if (MinecraftCompat.current.isNewerThan(MinecraftCompat.MinecraftVersion.v1_8_R3))
                                        f.set(null, NmsReflection.getNmsClass("ScoreboardTeamBase$EnumTeamPush"));
                                    break;
                                case "PacketPlayOutTitle$EnumTitleAction":
                                    // Before v1_8_R2 these nested types are looked up by top-level
                                    // names such as EnumTitleAction; on later versions a failed
                                    // first lookup leaves the field null.
                                    if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_8_R2))
                                        f.set(null, NmsReflection.getNmsClass("EnumTitleAction"));
                                    break;
                                case "EntitySkeletonWither":
                                    // Before v1_11_R1 the wither skeleton field holds the
                                    // EntitySkeleton class instead.
                                    if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_11_R1))
                                        f.set(null, NmsReflection.getNmsClass("EntitySkeleton"));
                                    break;
                                case "IChatBaseComponent$ChatSerializer":
                                    if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_8_R2))
                                        f.set(null, NmsReflection.getNmsClass("ChatSerializer"));
                                    break;
                                case "PacketPlayOutPlayerInfo$EnumPlayerInfoAction":
                                    if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_8_R2))
                                        f.set(null, NmsReflection.getNmsClass("EnumPlayerInfoAction"));
                                    break;
                                case "PacketPlayInUseEntity$EnumEntityUseAction":
                                    if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_8_R2))
                                        f.set(null, NmsReflection.getNmsClass("EnumEntityUseAction"));
                                    break;
                                default:
                                    // Any other name is tried as a craft class under its bare
                                    // name.
                                    f.set(null, NmsReflection.getCraftClass(f.getName()));
                            }
                        } catch (Exception ex) {
                            // A failed fallback is only printed; the field stays null and the
                            // remaining fields are still resolved.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
