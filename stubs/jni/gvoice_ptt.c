/* placeholder until the PTT stand-in is written */
